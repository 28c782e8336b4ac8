/*
 * Read-only holder for one entry of the old project list; every value is kept as the string
 * received.
 */
package com.lanlazo.bean;

/** 旧版项目列表的一项 */
public class ProjectlistBean {
	private String id;
	private String borrow_name;
	private String borrow_type;
	private String borrow_duration;
	private String duration_type;
	private String borrow_money;
	private String borrow_interest_rate;
	private String progress;

	/**
	 * Arguments are positional strings, so callers must keep this order exactly. Of the two
	 * parameters named progress and Progress, the lowercase one is stored.
	 */
	public ProjectlistBean(String id, String borrow_name, String borrow_type,
			String borrow_status, String borrow_duration, String duration_type,
			String borrow_money, String borrow_interest_rate, String repayment_type,
			String transfer_out, String transfer_total, String progress,
			String start_time, String days, String Progress) {
		this.id = id;
		this.borrow_name = borrow_name;
		this.borrow_type = borrow_type;
		this.borrow_duration = borrow_duration;
		this.duration_type = duration_type;
		this.borrow_money = borrow_money;
		this.borrow_interest_rate = borrow_interest_rate;
		this.progress = progress;
	}

	public String getId() {
		return id;
	}

	public String getBorrow_name() {
		return borrow_name;
	}

	public String getBorrow_type() {
		return borrow_type;
	}

	public String getBorrow_duration() {
		return borrow_duration;
	}

	public String getDuration_type() {
		return duration_type;
	}

	public String getBorrow_money() {
		return borrow_money;
	}

	public String getBorrow_interest_rate() {
		return borrow_interest_rate;
	}

	public String getProgress() {
		return progress;
	}
}
