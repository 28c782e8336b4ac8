/*
 * Plain holder with public fields and no behaviour; every value, including the amounts, is a
 * string.
 */
package com.lanlazo.model;

/**
 * 一条资金记录：类型、时间（时间戳，秒）、变动金额、变动后余额、说明
 */
public class FundRecord {
    public String type;
    public String addTime;
    public String affectMoney;
    public String accountMoney;
    public String info;
}
