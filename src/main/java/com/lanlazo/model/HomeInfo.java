/*
 * Bean that fastjson fills from the data1 entry of the home answer. The snake_case getter and
 * setter names, such as borrow_name, let fastjson pair them with the answer's keys. Rate and
 * duration stay strings, and HomeFragment adds the percent sign and month wording itself. id is an
 * int, so it stays 0 when the key is absent.
 */
package com.lanlazo.model;

/**
 * 首页的项目：id，名称，年化利率（%），期限（月），状态（"1" 可投资，"2" 还款中，"3" 已结束）
 */
public class HomeInfo {

    private int id;
    private String borrow_name;
    private String borrow_interest_rate;
    private String borrow_duration;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public void setBorrow_name(String borrow_name) {
        this.borrow_name = borrow_name;
    }

    public String getBorrow_interest_rate() {
        return borrow_interest_rate;
    }

    public void setBorrow_interest_rate(String borrow_interest_rate) {
        this.borrow_interest_rate = borrow_interest_rate;
    }

    public String getBorrow_duration() {
        return borrow_duration;
    }

    public void setBorrow_duration(String borrow_duration) {
        this.borrow_duration = borrow_duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
