/*
 * Public-field holder; every value, including the amount and timestamp, is a string.
 */
package com.lanlazo.model;

/**
 * 一笔回款：项目名称、第几期（如 1/3）、回款日期（时间戳，秒）、金额、状态
 */
public class RebateRecord {
    public String borrowName;
    public String period;
    public String deadline;
    public String money;
    public String status;
}
