/*
 * Stand-in for the Baidu push SDK, written for this project: push is a host service that is
 * not rebuilt here, so starting it does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    /**
     * Baidu's startWork starts and binds its push service; here nothing binds, so onBind is never
     * called back.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
