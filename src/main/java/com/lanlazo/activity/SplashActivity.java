/*
 * Serves as the launch screen. It starts Baidu push, reports the install channel and a device
 * hardware address to the advertising_sources endpoint, then reads the first-launch flag and sends
 * message 0 to SplashHandler. goToOpenAnim and goToGuide each start the next screen and finish the
 * splash, so the splash is never left on the back stack. reportChannel is sent without waiting for
 * its AdvertisingSourcesCallback, so the first-launch check runs straight after it.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SplashActivity extends BaseActivity {
    boolean isFirstIn = false;
    /**
     * Built with this activity; it receives the message that checkFirstLaunch sends.
     */
    private Handler splashHandler = new SplashHandler(this);

    String umengChannel; // 友盟渠道标记

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // 百度推送
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");

        // Only these two exception types are caught here, and in either case startup continues to
        // checkFirstLaunch.
        try {
            reportChannel();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        checkFirstLaunch();
    }

    /**
     * 检查是否第一次启动
     */
    private void checkFirstLaunch() {
        SharedPreferences preferences = getSharedPreferences("first_pref",
                Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written; nothing in this class writes it.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        Log.e("wrwrw", isFirstIn + "wrsc123");
        // Sent only after isFirstIn has been assigned.
        splashHandler.sendEmptyMessage(0);
    }

    /**
     * 跳转开场动画
     */
    final void goToOpenAnim() {
        startActivity(new Intent(SplashActivity.this, OpenAnim.class));
        // Finishing removes the splash, so back from the next screen does not return here.
        finish();
    }

    /**
     * 跳转引导页
     */
    final void goToGuide() {
        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        finish();
    }

    /**
     * 上报地推渠道
     */
    protected void reportChannel() throws UnsupportedEncodingException {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the exception is caught
            // below. umengChannel then stays null and is still sent as crfrom.
            umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.e("wrsc122221", umengChannel + "xxx");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("appid", "100");
        // The same hex hardware address goes into both idfa and mac, and each getMacAddress call
        // rescans the interfaces.
        params.addBodyParameter("idfa", getMacAddress());
        params.addBodyParameter("mac", getMacAddress());
        params.addBodyParameter("crfrom", umengChannel);// 渠道标示
        Log.e("wrsc12345", getMacAddress());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                getResources().getString(R.string.net_normal)
                        + getString(R.string.advertising_sources), params,
                new AdvertisingSourcesCallback(this));
    }

    /**
     * 获取MAC地址
     */
    public String getMacAddress() {
        String macSerial = "";
        try {
            // Looks up the interface that owns the first non-loopback address. If
            // getLocalIpAddress returns null, InetAddress.getByName(null) gives a loopback address
            // instead. Any failure, such as a null interface or hardware address, ends in the
            // catch and returns the empty string.
            NetworkInterface iFace = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
            byte[] address = iFace.getHardwareAddress();
            return bytesToHex(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 获取本地IP地址
     */
    public String getLocalIpAddress() {
        try {
            // Walks the interfaces in enumeration order and returns the first non-loopback address
            // of any family, IPv4 or IPv6. It returns null when there is none or a SocketException
            // occurs.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * 把byte数组转成16进制串
     */

    public static String bytesToHex(byte[] bytes) {
        // The initial capacity is only a hint: each byte adds two characters, so the buffer grows
        // as needed.
        StringBuffer md5str = new StringBuffer(bytes.length);
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned: (byte) -1 becomes 255, which is "ff".
            digital = bytes[i] & 0xFF;
            // Single-digit values get a leading zero, so the byte 0x0A becomes "0a" rather than
            // "a", and the output is always two characters per byte.
            if (Integer.toHexString(digital).length() == 1) {
                md5str = md5str.append(0).append(Integer.toHexString(digital));
            } else {
                md5str = md5str.append(Integer.toHexString(digital));
            }
        }
        return String.valueOf(md5str);
    }

}
