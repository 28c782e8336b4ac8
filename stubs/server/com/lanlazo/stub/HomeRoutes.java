/*
 * Stand-in server routes: the home page (banners, the recommended project and the project list),
 * the app's version and its package, the share content of a web page and the start-up reports.
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import javax.imageio.ImageIO;

final class HomeRoutes {

    static void register(StubServer server) {
        server.seed("home.json");
        // projects with some left to buy are open ("1"), the others ended ("3")
        server.route("/app/firstpage", (request, state) -> {
            JSONArray projects = new JSONArray();
            JSONObject recommended = null;
            for (Object item : state.list("projects")) {
                JSONObject project = ((JSONObject) item).clone();
                project.put("status", project.getIntValue("remain_number") > 0 ? "1" : "3");
                projects.add(project);
                if (recommended == null && "1".equals(project.getString("status"))) {
                    recommended = project;
                }
            }
            JSONObject answer = JSONObject.parseObject(AccountRoutes.answer("0000", ""));
            answer.put("img", state.list("banners"));
            answer.put("data1", recommended != null ? recommended : projects.get(0));
            answer.put("data", projects);
            return JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
        });
        for (Object item : server.state().list("banners")) {
            String img = ((JSONObject) item).getString("img");
            String page = ((JSONObject) item).getString("url");
            server.route(URI.create(img).getPath(), (request, state) -> {
                request.contentType = "image/png";
                // The banner picture is drawn here as a flat 64×32 PNG of the banner's hex colour
                // (for example "ff0000" gives solid red) rather than served as a real image; the
                // banner is looked up again on each request.
                request.body = png(state.find("banners", "img", img).getString("color"));
                return "";
            });
            server.route(URI.create(page).getPath(), (request, state) -> {
                request.contentType = "text/html; charset=utf-8";
                return "<html><body><h3>" + state.find("banners", "url", page).getString("title") + "</h3></body></html>";
            });
        }
        // the server's current version (a test may change it); no url when the app's is as new
        server.route("/app/verson_anr", (request, state) -> {
            JSONObject answer = state.data.getJSONObject("appVersion").clone();
            if (!newer(answer.getString("verson"), request.param("ver"))) {
                answer.put("url", "");
            }
            return answer.toJSONString();
        });
        // the package at the url the version checks offer: the app's own, as aapt makes it in the build
        server.route(URI.create(server.state().data.getJSONObject("appVersion").getString("url")).getPath(),
                (request, state) -> {
                    request.contentType = "application/vnd.android.package-archive";
                    // The download is the app's own package from the build, read from the path
                    // under android_resource_apk in test_config.properties, not a newer release,
                    // whatever version the check reports.
                    request.body = packageFile();
                    return "";
                });
        server.route("/app/shareContent", (request, state) -> {
            JSONObject answer = JSONObject.parseObject(AccountRoutes.answer("0000", ""));
            answer.putAll(state.data.getJSONObject("share"));
            return answer.toJSONString();
        });
        server.route("/iapi/index/advertising_sources", (request, state) -> {
            JSONObject report = new JSONObject();
            for (String field : new String[]{"appid", "idfa", "mac", "crfrom"}) {
                report.put(field, request.param(field));
            }
            state.list("installReports").add(report);
            return AccountRoutes.oldAnswer("0", "");
        });
    }

    /** Whether version a ("1.2.0") is later than version b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** The app's package that the build's test_config.properties names. */
    private static byte[] packageFile() {
        Properties config = new Properties();
        try (InputStream in = HomeRoutes.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
            return Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] png(String rgb) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(rgb, 16)));
        g.fillRect(0, 0, 64, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
