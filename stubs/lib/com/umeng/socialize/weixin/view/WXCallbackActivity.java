/*
 * Stand-in for the Umeng share SDK's WeChat callback screen, written for this project:
 * sharing is a host service, so this screen only closes itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen closes at once; Umeng's screen first hands WeChat's result to the share SDK.
        finish();
    }
}
