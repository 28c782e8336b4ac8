package com.lanlazo.data;

/**
 * 银行
 */
public class BankInfo {

	private final String bankName;

	public BankInfo(String bankName) {
		this.bankName = bankName;
	}

	public String getBankName() {
		return bankName;
	}

	/** 列表中显示的文字 */
	@Override
	public String toString() {
		return bankName;
	}
}
