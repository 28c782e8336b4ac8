/*
 * Read-only holder for one investment on the old project page: the investor, the amount and a
 * seconds timestamp, all as strings.
 */
package com.lanlazo.bean;

/** 旧版项目详情的一笔投资记录：add_time 为时间戳（秒） */
public class ProjectdetailsBean {
	private String username;
	private String investorcapital;
	private String addtime;

	public ProjectdetailsBean(String username, String investorcapital, String addtime) {
		this.username = username;
		this.investorcapital = investorcapital;
		this.addtime = addtime;
	}

	public String getUsername() {
		return username;
	}

	public String getInvestorcapital() {
		return investorcapital;
	}

	public String getAddtime() {
		return addtime;
	}
}
