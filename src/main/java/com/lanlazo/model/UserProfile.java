package com.lanlazo.model;

/**
 * 用户资料
 */
public class UserProfile {
}
