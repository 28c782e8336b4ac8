/*
 * Runs when the splash delay message arrives and picks the next screen from SplashActivity's
 * first-launch flag.
 */
package com.lanlazo.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 闪屏之后：第一次启动去引导页，之后去开场动画
 */
class SplashHandler extends Handler {

    private final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The flag is read when the message is handled, not when the handler is created.
        if (activity.isFirstIn) {
            activity.goToGuide();
        } else {
            activity.goToOpenAnim();
        }
    }
}
