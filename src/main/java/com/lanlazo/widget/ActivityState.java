/*
 * A global flag with no logic of its own; other code sets and reads it directly.
 */
package com.lanlazo.widget;

/**
 * 项目详情页是否正在显示
 */
public class ActivityState {

	public static boolean active;
}
