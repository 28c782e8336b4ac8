// Stand-in for the xUtils 2 library, written for this project.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    static final int TIMEOUT_MS = 15000;

    /** Small pool shared with BitmapUtils. */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-stand-in");
        t.setDaemon(true);
        return t;
    });

    private CookieStore cookieStore;

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        callBack.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = open(method, url, params);
                int code = conn.getResponseCode();
                storeCookies(conn);
                if (code / 100 == 2) {
                    final String body = readText(conn.getInputStream());
                    final long length = body.getBytes(StandardCharsets.UTF_8).length;
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = (ResponseInfo<T>) (ResponseInfo<?>) new ResponseInfo<>(body);
                    main.post(() -> {
                        // onLoading is called once, after the whole body is read, with its byte
                        // count as both total and current; xUtils reports progress while the
                        // response streams in.
                        callBack.onLoading(length, length, false);
                        callBack.onSuccess(info);
                    });
                } else {
                    String reason = conn.getResponseMessage();
                    final String msg = "HTTP " + code + (reason == null ? "" : " " + reason);
                    main.post(() -> callBack.onFailure(new HttpException(msg), msg));
                }
            } catch (Exception e) {
                // A failed connection is reported at once; xUtils' HttpUtils first retries it,
                // three times by default.
                final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                main.post(() -> callBack.onFailure(new HttpException(e), msg));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        List<Map.Entry<String, Object>> fields = params == null ? null : params.getBodyParameters();
        byte[] body = null;
        String contentType = null;
        if (method == HttpRequest.HttpMethod.GET) {
            String query = fields == null ? "" : formEncode(fields);
            if (!query.isEmpty()) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
        } else if (fields != null && hasFile(fields)) {
            String boundary = "----standin" + Long.toHexString(System.nanoTime());
            body = multipart(fields, boundary);
            contentType = "multipart/form-data; boundary=" + boundary;
        } else {
            body = (fields == null ? "" : formEncode(fields)).getBytes(StandardCharsets.UTF_8);
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method.name());
        String cookies = cookieHeader(conn.getURL().getHost());
        if (cookies != null) {
            conn.setRequestProperty("Cookie", cookies);
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        return conn;
    }

    private static boolean hasFile(List<Map.Entry<String, Object>> fields) {
        for (Map.Entry<String, Object> field : fields) {
            if (field.getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String formEncode(List<Map.Entry<String, Object>> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> field : fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(text(field.getKey()), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(text(field.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(List<Map.Entry<String, Object>> fields, String boundary)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> field : fields) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(text(field.getKey())).append('"');
            byte[] content;
            if (field.getValue() instanceof File) {
                File file = (File) field.getValue();
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n");
                content = Files.readAllBytes(file.toPath());
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n");
                content = text(field.getValue()).getBytes(StandardCharsets.UTF_8);
            }
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String readText(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** All live cookies whose domain is unset or matches the host, as "a=1; b=2". */
    private String cookieHeader(String host) {
        if (cookieStore == null) {
            return null;
        }
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookieStore.getCookies()) {
            if (cookie.isExpired(now) || !domainMatches(cookie.getDomain(), host)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(text(cookie.getValue()));
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static boolean domainMatches(String domain, String host) {
        if (domain == null || domain.isEmpty()) {
            return true;
        }
        String d = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase();
        String h = host.toLowerCase();
        return h.equals(d) || h.endsWith("." + d);
    }

    private void storeCookies(HttpURLConnection conn) {
        if (cookieStore == null) {
            return;
        }
        String host = conn.getURL().getHost();
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String line : header.getValue()) {
                List<HttpCookie> parsed;
                try {
                    parsed = HttpCookie.parse(line);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                for (HttpCookie parsedCookie : parsed) {
                    BasicClientCookie cookie = new BasicClientCookie(parsedCookie.getName(), parsedCookie.getValue());
                    cookie.setDomain(host);
                    cookie.setPath("/");
                    if (parsedCookie.getMaxAge() >= 0) {
                        // Max-Age, or Expires as HttpCookie converts it, becomes an absolute
                        // expiry: Max-Age=3600 at time t gives t plus 3600000 ms. -1 (no
                        // attribute) leaves a session cookie with no expiry, and Max-Age=0 expires
                        // it at once, so cookieHeader skips it.
                        cookie.setExpiryDate(new Date(System.currentTimeMillis() + parsedCookie.getMaxAge() * 1000L));
                    }
                    cookieStore.addCookie(cookie);
                }
            }
        }
    }
}
