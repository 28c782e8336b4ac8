/*
 * Stand-in server routes: welfare: red envelopes, coupons, interest tickets, sign-in, growth, gifts, invitations and activities.
 * Data: welfare.json (redEnvelopes, interestTickets, gifts and who claimed them, signIns, activities with their
 * pages); the coupons are the vouchers list (vouchers.json) that buying spends.
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class WelfareRoutes {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** The lists of the welfare kinds 1, 2 and 3. */
    private static final String[] KIND_LISTS = {"redEnvelopes", "vouchers", "interestTickets"};
    /** Points for the 1st to 7th day running; the 8th starts again at the 1st. */
    private static final int[] SIGN_IN_POINTS = {1, 3, 5, 7, 9, 12, 15};

    static void register(StubServer server) {
        server.seed("welfare.json");
        server.route("/app/uwelfare", WelfareRoutes::welfare);
        server.route("/app/ugift", WelfareRoutes::claimGift);
        server.route("/app/ucheck", WelfareRoutes::signIn);
        server.route("/app/uvite", WelfareRoutes::invite);
        server.route("/app/jingcai", WelfareRoutes::activities);
        for (Object item : server.state().list("activities")) {
            String page = ((JSONObject) item).getString("url");
            server.route(URI.create(page).getPath(), (request, state) -> {
                request.contentType = "text/html; charset=utf-8";
                return "<html><body><h3>" + state.find("activities", "url", page).getString("title") + "</h3></body></html>";
            });
        }
    }

    /** The activities, latest first, with their dates and whether they are on, over or to come. */
    private static String activities(StubServer.Request request, State state) {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd").withZone(ZONE);
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> latestFirst = state.list("activities").toJavaList(JSONObject.class);
        latestFirst.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("start_time")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject activity : latestFirst) {
            long start = activity.getLongValue("start_time"), end = activity.getLongValue("end_time");
            JSONObject row = new JSONObject(true);
            row.put("title", activity.getString("title"));
            row.put("time", day.format(Instant.ofEpochSecond(start)) + "-" + day.format(Instant.ofEpochSecond(end)));
            row.put("state", now < start ? "未开始" : now > end ? "已结束" : "进行中");
            row.put("url", activity.getString("url"));
            rows.add(row);
        }
        JSONObject answer = JSONObject.parseObject(AccountRoutes.answer("0000", ""));
        answer.put("list", rows);
        return answer.toJSONString();
    }

    /** The user's perks of one kind (type 1, 2 or 3) with their expiry date and state. */
    private static String welfare(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        if (user == null) {
            return AccountRoutes.answer("1002", "请先登录");
        }
        int kind = Arrays.asList("1", "2", "3").indexOf(request.param("type"));
        if (kind < 0) {
            return AccountRoutes.answer("1111", "福利种类有误");
        }
        JSONArray rows = new JSONArray();
        for (Object item : state.list(KIND_LISTS[kind])) {
            JSONObject perk = (JSONObject) item;
            if (user.getString("uid").equals(perk.getString("uid"))) {
                JSONObject row = new JSONObject(true);
                row.put("name", perk.containsKey("name") ? perk.getString("name") : "优惠券");
                row.put("amount", perk.containsKey("rate") ? "加息" + perk.getString("rate") + "%"
                        : perk.getString("money") + "元");
                LocalDate end = date(perk.getLongValue("end_time"));
                row.put("endTime", end.toString());
                row.put("state", perk.getBooleanValue("used") ? "已使用"
                        : end.isBefore(LocalDate.now(ZONE)) ? "已过期" : "未使用");
                rows.add(row);
            }
        }
        JSONObject answer = JSONObject.parseObject(AccountRoutes.answer("0000", ""));
        answer.put("list", rows);
        return answer.toJSONString();
    }

    /** Claims a gift pack once: its red envelope goes to the user's red envelopes, good for 30 days. */
    private static String claimGift(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        if (user == null) {
            return AccountRoutes.answer("1002", "请先登录");
        }
        JSONObject gift = state.find("gifts", "type", request.param("giftType"));
        if (gift == null) {
            return AccountRoutes.answer("1111", "礼包不存在");
        }
        String uid = user.getString("uid");
        for (Object item : state.list("giftClaims")) {
            JSONObject claim = (JSONObject) item;
            if (uid.equals(claim.getString("uid")) && gift.getString("type").equals(claim.getString("type"))) {
                return AccountRoutes.answer("1111", "您已领取过该礼包");
            }
        }
        JSONObject claim = new JSONObject();
        claim.put("uid", uid);
        claim.put("type", gift.getString("type"));
        state.list("giftClaims").add(claim);
        long now = System.currentTimeMillis() / 1000;
        JSONObject envelope = new JSONObject();
        envelope.put("id", "G" + now + uid + gift.getString("type"));
        envelope.put("uid", uid);
        envelope.put("name", gift.getString("name"));
        envelope.put("money", gift.getString("money"));
        envelope.put("end_time", String.valueOf(now + 30 * 86400));
        envelope.put("used", false);
        state.list("redEnvelopes").add(envelope);
        return AccountRoutes.answer("0000", "领取成功");
    }

    /**
     * Signs the user in for today (once a day) for the points of the day running; days is how many
     * days of the current 7-day round are signed.
     */
    private static String signIn(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        JSONObject answer;
        if (user == null || !Sign.valid(request, request.param("uid"))) {
            answer = JSONObject.parseObject(AccountRoutes.answer("1002", "请先登录"));
            answer.put("todaySign", "0");
            return answer.toJSONString();
        }
        String uid = user.getString("uid");
        LocalDate today = LocalDate.now(ZONE);
        int before = 0;
        while (signedIn(state, uid, today.minusDays(before + 1))) {
            before++;
        }
        if (signedIn(state, uid, today)) {
            answer = JSONObject.parseObject(AccountRoutes.answer("1111", "今天已经签到过了"));
        } else {
            int score = SIGN_IN_POINTS[before % 7];
            JSONObject record = new JSONObject();
            record.put("uid", uid);
            record.put("date", today.toString());
            record.put("score", score);
            state.list("signIns").add(record);
            user.put("points", user.getIntValue("points") + score);
            answer = JSONObject.parseObject(AccountRoutes.answer("0000", "签到成功"));
            answer.put("score", score);
        }
        answer.put("todaySign", "1");
        answer.put("days", before % 7 + 1);
        return answer.toJSONString();
    }

    private static boolean signedIn(State state, String uid, LocalDate day) {
        for (Object item : state.list("signIns")) {
            JSONObject record = (JSONObject) item;
            if (uid.equals(record.getString("uid")) && day.toString().equals(record.getString("date"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's invite code, the link a friend registers through, and what sharing it says. */
    private static String invite(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        if (user == null) {
            return AccountRoutes.answer("1002", "请先登录");
        }
        String code = "LZ" + user.getString("uid");
        String url = "https://api.example/app/invite.html?inviteCode=" + code;
        JSONObject answer = JSONObject.parseObject(AccountRoutes.answer("0000", ""));
        answer.put("inviteCode", code);
        answer.put("inviteUrl", url);
        answer.put("shareTitle", "邀请您一起来投资");
        answer.put("shareContent", "注册时填写我的邀请码" + code + "，即可领取新手红包：" + url);
        return answer.toJSONString();
    }

    private static LocalDate date(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }
}
