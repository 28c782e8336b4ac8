/*
 * Read-only voucher holder. Values stay as the strings received: time holds the expiry, and the
 * other timestamps are kept as given.
 */
package com.lanlazo.bean;

/** 代金券：time 为到期时间（end_time） */
public class VouchersBean {
	private String id;
	private String money;
	private String time;
	private String verify_time;
	private String start_time;
	private String vou_id;

	/**
	 * Positional string arguments: a swapped pair still compiles, so callers must follow this
	 * order.
	 */
	public VouchersBean(String id, String money, String time,
			String verify_time, String start_time, String vou_id) {
		this.id = id;
		this.money = money;
		this.time = time;
		this.verify_time = verify_time;
		this.start_time = start_time;
		this.vou_id = vou_id;
	}

	public String getId() {
		return id;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getVerify_time() {
		return verify_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getVou_id() {
		return vou_id;
	}
}
