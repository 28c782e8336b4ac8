/*
 * Immutable bank entry; toString returns the name, so ArrayAdapter rows display it.
 */
package com.lanlazo.data;

/**
 * 银行
 */
public class BankInfo {

	private final String bankId;
	private final String bankName;

	public BankInfo(String bankName) {
		// A bank known only by its name gets a null id.
		this(null, bankName);
	}

	public BankInfo(String bankId, String bankName) {
		this.bankId = bankId;
		this.bankName = bankName;
	}

	public String getBankId() {
		return bankId;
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
