/*
 * Only name has a setter; id and money are assigned directly.
 */
package com.lanlazo.model;

/**
 * 购买时可用的红包：id、名称、金额（元）
 */
public class RedPacket {
    public String id;
    public String name;
    public String money;

    public void setName(String name) {
        this.name = name;
    }
}
