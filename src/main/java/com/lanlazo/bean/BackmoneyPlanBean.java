/*
 * Immutable holder for one period of a repayment plan. All values stay as the strings received,
 * and nothing is parsed or checked here.
 */
package com.lanlazo.bean;

/** 回款计划的一期：期数、还款日期（时间戳，秒）、已收和待收的本金利息 */
public class BackmoneyPlanBean {
	private String sort_order;
	private String total;
	private String deadline;
	private String receive_capital;
	private String receive_interest;
	private String capital;
	private String interest;
	private String interest_fee;
	private String vouchers;

	/**
	 * Arguments are stored in the given order with no validation. Callers must match all nine
	 * positions, because every argument is a string and a swapped pair compiles silently.
	 */
	public BackmoneyPlanBean(String sort_order, String total, String deadline,
			String receive_capital, String receive_interest, String capital,
			String interest, String interest_fee, String vouchers) {
		this.sort_order = sort_order;
		this.total = total;
		this.deadline = deadline;
		this.receive_capital = receive_capital;
		this.receive_interest = receive_interest;
		this.capital = capital;
		this.interest = interest;
		this.interest_fee = interest_fee;
		this.vouchers = vouchers;
	}

	public String getSort_order() {
		return sort_order;
	}

	public String getTotal() {
		return total;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getReceive_capital() {
		return receive_capital;
	}

	public String getReceive_interest() {
		return receive_interest;
	}

	public String getCapital() {
		return capital;
	}

	public String getInterest() {
		return interest;
	}

	public String getInterest_fee() {
		return interest_fee;
	}

	public String getVouchers() {
		return vouchers;
	}
}
