/*
 * Network and JSON helpers. getData performs a blocking GET and returns the body either as a
 * String or as a decoded Bitmap, using readInputStream to drain the response. toJson serialises
 * with Gson, and parse2Map parses with fastjson. fromJson posts asynchronously to the home
 * endpoint and, on success, replaces the shared static mData with the images in the response's
 * "img" field. Because fromJson returns mData immediately, the caller gets whatever list the last
 * completed response stored, which is empty at first.
 */
package com.lanlazo.pay.utils;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lanlazo.model.HomeInfo;
import com.lanlazo.model.ImageInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebImageUtils {


    /**
     * Blocking call, so it must run off the Android main thread. It returns null for any status
     * other than 200. Any type other than String.class is treated as an image, and decodeByteArray
     * yields null if the bytes are not a decodable image.
     */
    public static Object getData(String urlStr, Class<?> type) throws IOException {
        Log.e("qwe","``````````````````````````````````");
        Log.e("qwe","``````````````````````````````````");
        Log.e("qwe","``````````````````````````````````");
        Log.e("qwe","``````````````````````````````````");
        URL url = new URL(urlStr.toString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connect timeout is 5 * 1000 = 5000 ms; no read timeout is set.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            byte[] data = readInputStream(conn.getInputStream());

            Object object = null;
            if(type==String.class)
                object = new String(data);
            else
               object = BitmapFactory.decodeByteArray(data, 0, data.length);
            return object;
        }
        return null;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, so a 2500-byte body takes three reads. It
     * closes the input stream only when the loop ends normally.
     */
    private static byte[] readInputStream(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            stream.write(buffer, 0, len);
        }
        inputStream.close();
        return stream.toByteArray();
    }

    /**
     * Shared across all calls; fromJson reassigns it from the network callback thread.
     */
    static List<ImageInfo> mData = new ArrayList<ImageInfo>();

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }
    /**
     * Returns null for null or empty text; otherwise returns a map whose values are
     * fastjson-converted strings.
     */
    public static Map<String,String> parse2Map(String JSONText) {
        if (JSONText != null && !"".equals(JSONText)) {
            return JSON.parseObject(JSONText,new TypeReference<Map<String,String>>(){});
        } else {
            return null;
        }
    }
    public static List<ImageInfo> fromJson(String json) {

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/iapi/index/home", null, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The parsed JSONObject is not kept; on a JSONException the trace is printed and
                // processing continues with parse2Map.
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map map = parse2Map(responseInfo.result);
                String string = (String) map.get("img");
                String title = (String) map.get("data1");
                List<ImageInfo> list = new ArrayList<ImageInfo>();
                // Replaces the mData reference with a new list parsed from the "img" string, so
                // the next fromJson call returns it.
                mData = JSON.parseArray(string, ImageInfo.class);

                HomeInfo info = JSON.parseObject(title, HomeInfo.class);

                Log.e("qwe" , "" + (String)map.get("img"));
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                Log.e("YYYYY", msg);
            }
        });
        // Returned before onSuccess runs, so this is the list from the previous successful
        // response.
        return mData;
    }
}
