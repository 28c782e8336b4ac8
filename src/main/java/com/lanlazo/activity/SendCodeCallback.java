/*
 * Reuses CheckCodeCallback unchanged for the reply to sending a code to the registered phone.
 */
package com.lanlazo.activity;

import android.content.Context;

/**
 * 给已注册的手机号发送验证码的结果
 */
class SendCodeCallback extends CheckCodeCallback {

    SendCodeCallback(Context context) {
        super(context);
    }
}
