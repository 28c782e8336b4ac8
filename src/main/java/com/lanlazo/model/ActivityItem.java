/*
 * Immutable value for one activity entry, built in full through the constructor and read through
 * getters. No field changes after construction, so one instance can back several list rows.
 */
package com.lanlazo.model;

/**
 * 一个精彩活动：标题、活动时间、状态和活动页面地址
 */
public class ActivityItem {

    private final String title;
    private final String time;
    private final String state;
    private final String url;

    public ActivityItem(String title, String time, String state, String url) {
        this.title = title;
        this.time = time;
        this.state = state;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
