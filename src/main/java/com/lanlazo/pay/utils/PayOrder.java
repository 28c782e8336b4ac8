/*
 * Collects payment order parameters by name, for the helpers to turn into a signing string and
 * JSON. Each setter stores one key named like its method and replaces any earlier value; nothing
 * is validated. sortParam skips sign, so the signing string can be built before or after setSign.
 * toJSONString includes sign only if it is called after setSign.
 */
package com.lanlazo.pay.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 支付订单：交给支付控件的参数
 */
public class PayOrder {

	/**
	 * TreeMap keeps the keys sorted, which is what gives sortParam its key order. A value set to
	 * null stays as an entry, and sortParam skips it.
	 */
	private final Map<String, String> params = new TreeMap<String, String>();

	public void setBusi_partner(String busi_partner) {
		params.put("busi_partner", busi_partner);
	}

	public void setName_goods(String name_goods) {
		params.put("name_goods", name_goods);
	}

	public void setValid_order(String valid_order) {
		params.put("valid_order", valid_order);
	}

	public void setNo_order(String no_order) {
		params.put("no_order", no_order);
	}

	public void setDt_order(String dt_order) {
		params.put("dt_order", dt_order);
	}

	public void setNotify_url(String notify_url) {
		params.put("notify_url", notify_url);
	}

	public void setSign_type(String sign_type) {
		params.put("sign_type", sign_type);
	}

	public void setId_no(String id_no) {
		params.put("id_no", id_no);
	}

	public void setAcct_name(String acct_name) {
		params.put("acct_name", acct_name);
	}

	public void setMoney_order(String money_order) {
		params.put("money_order", money_order);
	}

	public void setCard_no(String card_no) {
		params.put("card_no", card_no);
	}

	public void setInfo_order(String info_order) {
		params.put("info_order", info_order);
	}

	public void setUser_id(String user_id) {
		params.put("user_id", user_id);
	}

	public void setRisk_item(String risk_item) {
		params.put("risk_item", risk_item);
	}

	public void setOid_partner(String oid_partner) {
		params.put("oid_partner", oid_partner);
	}

	public void setSign(String sign) {
		params.put("sign", sign);
	}

	/** 参数名 → 参数值，按参数名排序 */
	Map<String, String> params() {
		// Returns the live map, not a copy. It is package-private, so only classes in pay.utils
		// read or change it directly.
		return params;
	}
}
