/*
 * Holds the record type as a static shared across screens.
 */
package com.lanlazo.global;

/**
 * 全局状态：当前查看的购买记录类型（1 新手标，2 转贷项目，3 定存通）
 */
public class AppState {
	public static int recordType;
}
