/*
 * Adds the page's total and records to the paging fields, so hasMore applies.
 */
package com.lanlazo.model;

import java.util.List;

/**
 * 回款列表的一页：回款总金额和本页的回款
 */
public class RebateData extends QueryParams {
    public String totalMoney;
    public List<RebateRecord> records;
}
