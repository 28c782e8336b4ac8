/*
 * Stand-in server routes: messages, help and the app's information pages, and the more page's version check
 * against the server's current version (home.json appVersion, which the main screen's check reads too).
 * Data: info.json (messages: the user's in-app messages, time in unix seconds).
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class InfoRoutes {

    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));

    static void register(StubServer server) {
        server.seed("info.json");
        server.route("/app/umail", InfoRoutes::messages);
        server.route("/iapi/index/verson_update", (request, state) -> {
            JSONObject latest = state.data.getJSONObject("appVersion").clone();
            latest.put("url", HomeRoutes.newer(latest.getString("verson"), request.param("verson"))
                    ? latest.getString("url") : "");
            return latest.toJSONString();
        });
    }

    /** Page pageNum of the user's messages, newest first, 10 a page, with the number of pages. */
    private static String messages(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        if (user == null || !Sign.valid(request, request.param("uid"))) {
            return AccountRoutes.answer("1002", "请先登录");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (Object item : state.list("messages")) {
            if (user.getString("uid").equals(((JSONObject) item).getString("uid"))) {
                mine.add((JSONObject) item);
            }
        }
        mine.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("time")).reversed());
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.param("pageNum")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JSONArray list = new JSONArray();
        for (JSONObject message : mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE),
                Math.min(mine.size(), page * PAGE_SIZE))) {
            JSONObject row = new JSONObject(true);
            row.put("id", message.getString("id"));
            row.put("title", message.getString("title"));
            row.put("msg", message.getString("msg"));
            row.put("time", TIME.format(Instant.ofEpochSecond(message.getLongValue("time"))));
            list.add(row);
        }
        JSONObject answer = JSONObject.parseObject(AccountRoutes.answer("0000", ""));
        answer.put("pageCount", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.put("list", list);
        return answer.toJSONString();
    }
}
