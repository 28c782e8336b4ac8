/*
 * Keeps the signed-in user's uid, phone, name, gesture password and push channel id as string
 * entries, reopening the same preferences file in each static method instead of holding a handle.
 * setLoginData writes uid, phone and realName together, while removeUserData clears uid, phone and
 * gesture password but leaves realName and push_id in place.
 */
package com.lanlazo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlazo.FtdApplication;

/**
 * Every value lives in the "savelogin" preferences file opened in private mode. Getters return
 * "" when a key is absent, and commit() writes synchronously.
 */
public class SpUtils {

	/**
	 * All three removals go through one editor, so they land in a single commit; realName is not
	 * among them and outlives this call.
	 */
	public static void removeUserData() {
		SharedPreferences sp = FtdApplication.getAppContext()
				.getSharedPreferences("savelogin", Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = sp.edit();
		ed.remove("uid");
		ed.remove("user_phone");
		ed.remove("gesture_password");
		ed.commit();
	}

	public static String getGesturePassword() {
		SharedPreferences sp = FtdApplication.getAppContext().getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		return sp.getString("gesture_password", "");
	}

	public static void setGesturePassword(String password) {
		SharedPreferences sp = FtdApplication.getAppContext().getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		sp.edit().putString("gesture_password", password).commit();
	}

	/**
	 * userName is stored under the key realName, and all three puts are written by one commit.
	 */
	public static void setLoginData(String uid, String phone, String userName) {
		SharedPreferences sp = FtdApplication.getAppContext().getSharedPreferences("savelogin", Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = sp.edit();
		ed.putString("uid", uid);
		ed.putString("user_phone", phone);
		ed.putString("realName", userName);
		ed.commit();
	}

	/**
	 * Uses the passed context rather than the application context; because the file name and mode
	 * are the same, getPushChannelId reads back this entry.
	 */
	public static void setPushChannelId(Context ctx, String channelId) {

		SharedPreferences sp = ctx.getSharedPreferences("savelogin", Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = sp.edit();
		ed.putString("push_id", channelId);
		ed.commit();
	}

	public static String getPushChannelId(){
		SharedPreferences sp = FtdApplication.getAppContext().getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		return sp.getString("push_id", "");
	}

	public static String getPhone(){
		SharedPreferences sp = FtdApplication.getAppContext()
				.getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		return sp.getString("user_phone", "");
	}
}
