/*
 * Public-field holder; all three values, including money, are strings.
 */
package com.lanlazo.model;

/**
 * 项目的一笔出借：出借人、金额、时间（时间戳，秒）
 */
public class InvestItem {
    public String userName;
    public String money;
    public String investTime;
}
