/*
 * Purchase record built from a JSON object and passed on as Intent extras to the detail page.
 */
package com.lanlazo.bean;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** 一条购买记录：项目、投资金额、预期收益、期限（月）、年化收益率、周期、状态（2 为已结清） */
public class BuyRecord {
	private String borrowName;
	private String investmentAmount;
	private double earnings;
	private int borrowDuration;
	private double interestRate;
	private String cycle;
	private int status;

	/**
	 * Every key is read with a strict org.json getter, so a missing key or a value of the wrong
	 * type throws JSONException and no record is returned.
	 */
	public static BuyRecord jsonToBuyRecord(JSONObject json) throws JSONException {
		BuyRecord record = new BuyRecord();
		record.borrowName = json.getString("borrowName");
		record.investmentAmount = json.getString("investmentAmount");
		record.earnings = json.getDouble("earnings");
		record.borrowDuration = json.getInt("borrowDuration");
		record.interestRate = json.getDouble("interestRate");
		record.cycle = json.getString("cycle");
		record.status = json.getInt("status");
		return record;
	}

	public String getBorrowName() {
		return borrowName;
	}

	public String getInvestmentAmount() {
		return investmentAmount;
	}

	public double getEarnings() {
		return earnings;
	}

	public int getStatus() {
		return status;
	}

	/** 记录明细页面读取的数据 */
	public Bundle toExtras() {
		// The extras use snake_case keys that differ from the JSON names, and borrowName is not
		// included; the detail page must read exactly these keys.
		Bundle extras = new Bundle();
		extras.putInt("status", status);
		extras.putString("investment_amount", investmentAmount);
		extras.putDouble("earnings", earnings);
		extras.putInt("borrow_duration", borrowDuration);
		extras.putDouble("interest_rate", interestRate);
		extras.putString("cycle", cycle);
		return extras;
	}
}
