/*
 * Debounces clicks through one shared static timestamp of the last accepted click, which both
 * overloads read and update.
 */
package com.lanlazo.utils;

public class ClickCheck {
    private static long lastClickTime;
    /**
     * 判断按钮是否为双击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click is rejected without moving the timestamp, so taps keep failing until 500 ms have
        // passed since the last accepted one.
        if ( 0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(long filterTime){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD > filterTime) {
            lastClickTime = time;
            return false;
        }
        return true;
    }
}
