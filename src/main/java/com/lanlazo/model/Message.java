/*
 * Immutable message whose title, body and time are all strings. Being Serializable, it can travel
 * as a single Intent extra.
 */
package com.lanlazo.model;

import java.io.Serializable;

/**
 * 一条站内消息
 */
public class Message implements Serializable {

    private final String title;
    private final String msg;
    private final String time;

    public Message(String title, String msg, String time) {
        this.title = title;
        this.msg = msg;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }
}
