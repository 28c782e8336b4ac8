// Stand-in for the xUtils 2 library, written for this project.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /** url -> bitmap, shared by all instances so clearCache works across screens. */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);

    /**
     * The context is ignored: this stub keeps bitmaps only in memory, at most 32 by count and
     * shared by all instances, whereas xUtils also keeps a disk cache and sizes its memory cache
     * in bytes.
     */
    public BitmapUtils(Context context) {
    }

    public void display(ImageView view, String url) {
        display(view, url, null);
    }

    public void display(final ImageView view, final String url, BitmapDisplayConfig config) {
        final Drawable failed = config == null ? null : config.getLoadFailedDrawable();
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUtils.EXECUTOR.execute(() -> {
            final Bitmap bitmap = load(url);
            main.post(() -> {
                if (bitmap != null) {
                    CACHE.put(url, bitmap);
                    view.setImageBitmap(bitmap);
                } else if (failed != null) {
                    view.setImageDrawable(failed);
                }
            });
        });
    }

    public void clearCache(String url) {
        if (url != null) {
            CACHE.remove(url);
        }
    }

    private static Bitmap load(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpUtils.TIMEOUT_MS);
            conn.setReadTimeout(HttpUtils.TIMEOUT_MS);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
