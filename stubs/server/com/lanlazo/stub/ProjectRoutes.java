/*
 * Stand-in server routes: project lists, project details, investing, red packets and income rules.
 * A project ("projects" of buy.json, more in projects.json) sells remain_number shares of
 * per_money yuan each; it is open ("1") while shares are left, else ended ("3"), as the home page
 * says. projects.json adds each project's description, start, pictures (files in borrow/, served
 * as images), enterprise and income rule under "projectInfo" by id. The old screens read the list
 * and the detail (/iapi/index/detail/id/{id}/uid/{uid}, one route per project and user); the new
 * one the detail, its investors, the expected income and investing (ua_upay), which checks the
 * pay password and the SMS code, takes the money (less a red envelope of welfare.json) from the
 * balance and writes the investment (the "investments" list the record screens read) and a fund
 * record.
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ProjectRoutes {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String PICTURES = "/Uploads/borrow/";
    /** Where the new screen loads pictures from (the host of net_normal_new). */
    private static final String NEW_HOST = "https://api.example";

    static void register(StubServer server) {
        server.seed("projects.json");
        for (String file : new String[] {"license.png", "contract.png", "site.png"}) {
            server.route(PICTURES + file, (request, state) -> {
                request.contentType = "image/png";
                request.body = resource("/borrow/" + file);
                return "";
            });
        }
        detailRoutes(server, server.state());
        // the old lists: the plan projects (type=plan) or the others; the details of the listed
        // projects for every user are answered from then on
        server.route("/iapi/index/index", (request, state) -> {
            detailRoutes(server, state);
            boolean plan = "plan".equals(request.param("type"));
            JSONArray rows = new JSONArray();
            for (Object item : state.list("projects")) {
                JSONObject project = (JSONObject) item;
                if (plan == "plan".equals(project.getString("borrow_type"))) {
                    rows.add(oldRow(state, project));
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("data", rows);
            return answer.toJSONString();
        });
        server.route("/app/bitinfo", ProjectRoutes::detail);
        server.route("/app/investList", ProjectRoutes::investors);
        server.route("/app/packetRule", ProjectRoutes::income);
        server.route("/app/ua_upay", ProjectRoutes::invest);
    }

    private static byte[] resource(String name) {
        try (InputStream in = ProjectRoutes.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void detailRoutes(StubServer server, State state) {
        List<String> uids = new ArrayList<>(List.of(""));
        for (Object user : state.list("users")) {
            uids.add(((JSONObject) user).getString("uid"));
        }
        for (Object item : state.list("projects")) {
            String id = ((JSONObject) item).getString("id");
            for (String uid : uids) {
                server.route("/iapi/index/detail/id/" + id + "/uid/" + uid, (request, now) -> oldDetail(now, id, uid));
            }
        }
    }

    private static JSONObject info(State state, JSONObject project) {
        return state.find("projectInfo", "id", project.getString("id"));
    }

    private static BigDecimal remaining(JSONObject project) {
        return project.getBigDecimal("per_money").multiply(project.getBigDecimal("remain_number"));
    }

    private static BigDecimal sold(JSONObject project) {
        return project.getBigDecimal("borrow_money").subtract(remaining(project));
    }

    /** Per cent sold, rounded down. */
    private static int progress(JSONObject project) {
        return sold(project).multiply(BigDecimal.valueOf(100))
                .divide(project.getBigDecimal("borrow_money"), 0, RoundingMode.DOWN).intValue();
    }

    private static String status(JSONObject project) {
        return project.getIntValue("remain_number") > 0 ? "1" : "3";
    }

    /** A phone shown as 138****0001; an investor the server has no user of by uid. */
    private static String investor(State state, String uid) {
        JSONObject user = state.find("users", "uid", uid);
        return user == null ? "用户" + uid : user.getString("phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /** The investments in a project, newest first. */
    private static List<JSONObject> investments(State state, String projectId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : state.list("investments")) {
            if (projectId.equals(((JSONObject) item).getString("borrow_id"))) {
                found.add((JSONObject) item);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject i) -> i.getLongValue("time")).reversed());
        return found;
    }

    private static JSONObject oldRow(State state, JSONObject project) {
        JSONObject info = info(state, project);
        JSONObject row = new JSONObject(true);
        for (String field : new String[] {"id", "borrow_name", "borrow_type", "borrow_duration", "borrow_money",
                "borrow_interest_rate"}) {
            row.put(field, project.getString(field));
        }
        row.put("borrow_status", status(project));
        row.put("duration_type", "month");
        row.put("repayment_type", project.getString("borrow_type"));
        row.put("transfer_out", MoneyRoutes.money(sold(project)));
        row.put("transfer_total", project.getString("borrow_money"));
        row.put("progress", String.valueOf(progress(project)));
        row.put("start_time", info.getString("start_time"));
        row.put("days", info.getString("days"));
        return row;
    }

    /** The old detail: the project under "0" with its investors and pictures, the user's first usable voucher. */
    private static String oldDetail(State state, String id, String uid) {
        JSONObject project = state.find("projects", "id", id);
        JSONObject info = info(state, project);
        JSONObject detail = oldRow(state, project);
        detail.put("remain_number", project.getString("remain_number"));
        detail.put("per_income", project.getString("per_income"));
        detail.put("borrow_info", info.getString("borrow_info"));
        JSONArray investors = new JSONArray();
        for (JSONObject investment : investments(state, id)) {
            JSONObject row = new JSONObject(true);
            row.put("user_name", investor(state, investment.getString("uid")));
            row.put("investor_capital", investment.getString("amount"));
            row.put("add_time", investment.getString("time"));
            investors.add(row);
        }
        JSONObject invest = new JSONObject();
        invest.put("data", investors);
        detail.put("invest", invest);
        JSONArray pictures = new JSONArray();
        for (Object item : info.getJSONArray("pictures")) {
            JSONObject picture = new JSONObject(true);
            picture.put("data_name", ((JSONObject) item).getString("name"));
            picture.put("photo", PICTURES + ((JSONObject) item).getString("file"));
            pictures.add(picture);
        }
        detail.put("picture", pictures);
        JSONObject voucher = null;
        for (Object item : state.list("vouchers")) {
            JSONObject v = (JSONObject) item;
            if (voucher == null && uid.equals(v.getString("uid")) && usable(v)) {
                voucher = v;
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("0", detail);
        answer.put("vou_sum", voucher == null ? null : voucher.getString("money"));
        answer.put("vouchers_id", voucher == null ? null : voucher.getString("id"));
        return JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
    }

    /** A voucher or red envelope not used and not expired. */
    static boolean usable(JSONObject perk) {
        return !perk.getBooleanValue("used") && perk.getLongValue("end_time") >= System.currentTimeMillis() / 1000;
    }

    /** Success with the value under field. */
    private static JSONObject ok(String field, Object value) {
        JSONObject answer = JSON.parseObject(AccountRoutes.answer("0000", ""));
        answer.put(field, value);
        return answer;
    }

    /** The new detail of project bid for the session's user (balance, real name, card, red envelopes). */
    private static String detail(StubServer.Request request, State state) {
        JSONObject project = state.find("projects", "id", request.param("bid"));
        if (project == null || !Sign.valid(request, request.param("bid"))) {
            return AccountRoutes.answer("1111", "项目不存在");
        }
        JSONObject info = info(state, project);
        JSONObject user = AccountRoutes.user(request, state);
        JSONObject data = new JSONObject(true);
        data.put("title", project.getString("borrow_name"));
        data.put("rate", project.getString("borrow_interest_rate"));
        data.put("term", project.getString("borrow_duration"));
        data.put("termType", "月");
        data.put("process", String.valueOf(progress(project)));
        data.put("totalAmount", project.getString("borrow_money"));
        data.put("laveAmount", MoneyRoutes.money(remaining(project)));
        data.put("minAmount", project.getString("per_money"));
        data.put("repayDate", DateTimeFormatter.ofPattern("yyyy-MM-dd").format(Instant.ofEpochSecond(
                info.getLongValue("start_time")).atZone(ZONE).plusMonths(project.getIntValue("borrow_duration"))));
        data.put("borrowInfo", info.getString("borrow_info"));
        data.put("investsNum", String.valueOf(investments(state, project.getString("id")).size()));
        data.put("isLogin", user == null ? "0" : "1");
        data.put("accountAmount", user == null ? "0.00" : MoneyRoutes.money(user.getBigDecimal("balance")));
        data.put("isRealName", user == null || user.getString("realName").isEmpty() ? "0" : "1");
        data.put("isPayPwd", user == null || user.getString("payPassword").isEmpty() ? "0" : "1");
        data.put("isBindCard", user == null || state.find("bankCards", "uid", user.getString("uid")) == null ? "0" : "1");
        JSONArray pictures = new JSONArray();
        for (Object item : info.getJSONArray("pictures")) {
            pictures.add(NEW_HOST + PICTURES + ((JSONObject) item).getString("file"));
        }
        data.put("borrowPic", pictures);
        JSONArray packets = new JSONArray();
        for (Object item : state.list("redEnvelopes")) {
            JSONObject envelope = (JSONObject) item;
            if (user != null && user.getString("uid").equals(envelope.getString("uid")) && usable(envelope)) {
                JSONObject packet = new JSONObject(true);
                packet.put("id", envelope.getString("id"));
                packet.put("name", envelope.getString("name"));
                packet.put("money", envelope.getString("money"));
                packets.add(packet);
            }
        }
        data.put("redPackets", packets);
        data.put("enterpriseInfo", info.getJSONObject("enterprise"));
        return ok("data", data).toJSONString();
    }

    /** One page (page from 1, pageSize) of a project's investors, newest first. */
    private static String investors(StubServer.Request request, State state) {
        if (!Sign.valid(request, request.param("bid"))) {
            return AccountRoutes.answer("1111", "签名错误");
        }
        List<JSONObject> all = investments(state, request.param("bid"));
        int size = Integer.parseInt(request.param("pageSize"));
        int from = Math.min(all.size(), (Math.max(1, Integer.parseInt(request.param("page"))) - 1) * size);
        JSONArray rows = new JSONArray();
        for (JSONObject investment : all.subList(from, Math.min(all.size(), from + size))) {
            JSONObject row = new JSONObject(true);
            row.put("userName", investor(state, investment.getString("uid")));
            row.put("money", investment.getString("amount"));
            row.put("investTime", investment.getString("time"));
            rows.add(row);
        }
        JSONObject answer = ok("data", rows);
        answer.put("total", all.size());
        return answer.toJSONString();
    }

    /** The interest an amount (aid) earns over the project's term and the project's reward rule. */
    private static String income(StubServer.Request request, State state) {
        String amount = request.param("aid");
        JSONObject project = state.find("projects", "id", request.param("borrowId"));
        if (project == null || !Sign.valid(request, amount, request.param("uid"), request.param("borrowId"))
                || !amount.matches("\\d+(\\.\\d+)?")) {
            return AccountRoutes.answer("1111", "金额有误");
        }
        JSONObject rule = info(state, project).getJSONObject("packetRule");
        JSONObject data = new JSONObject(true);
        data.put("amount", amount);
        data.put("interest", MoneyRoutes.money(new BigDecimal(amount).multiply(project.getBigDecimal("borrow_interest_rate"))
                .multiply(project.getBigDecimal("borrow_duration")).divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP)));
        data.put("formula", rule.getString("formula"));
        data.put("pointRate", rule.getString("pointRate"));
        data.put("rules", rule.getJSONArray("rules"));
        data.put("totlaSize", rule.getJSONArray("rules").size());
        return ok("data", data).toJSONString();
    }

    /**
     * Invests money in project bid: whole shares, at least one, no more than are left; the pay
     * password and the SMS code must be right; a red envelope (rid) pays part of it; the rest
     * comes from the balance.
     */
    private static String invest(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        if (user == null) {
            return AccountRoutes.answer("1001", "请先登录");
        }
        String money = request.param("money");
        JSONObject project = state.find("projects", "id", request.param("bid"));
        if (!Sign.valid(request, request.param("uid"), money, request.param("bid")) || project == null) {
            return AccountRoutes.answer("1111", "签名错误");
        }
        if (!"1".equals(status(project))) {
            return AccountRoutes.answer("1002", "项目已结束");
        }
        BigDecimal amount = money.matches("\\d+(\\.\\d+)?") ? new BigDecimal(money) : BigDecimal.ZERO;
        BigDecimal per = project.getBigDecimal("per_money");
        if (amount.compareTo(per) < 0 || amount.remainder(per).signum() != 0) {
            return AccountRoutes.answer("1005", "购买金额须为" + per + "元的整数倍");
        }
        if (amount.compareTo(remaining(project)) > 0) {
            return AccountRoutes.answer("1005", "购买金额大于可投金额");
        }
        JSONObject packet = null;
        if (!request.param("rid").isEmpty()) {
            packet = state.find("redEnvelopes", "id", request.param("rid"));
            if (packet == null || !user.getString("uid").equals(packet.getString("uid")) || !usable(packet)) {
                return AccountRoutes.answer("1007", "红包不可用");
            }
        }
        BigDecimal cash = packet == null ? amount : amount.subtract(packet.getBigDecimal("money")).max(BigDecimal.ZERO);
        BigDecimal balance = user.getBigDecimal("balance");
        if (cash.compareTo(balance) > 0) {
            return AccountRoutes.answer("1006", "余额不足，请先充值");
        }
        if (!request.param("payPwd").equals(user.getString("payPassword"))) {
            return AccountRoutes.answer("1003", "支付密码错误");
        }
        if (!AccountRoutes.checkCode(state, user.getString("phone"), request.param("verifyCode"))) {
            return AccountRoutes.answer("1004", "验证码错误");
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        balance = balance.subtract(cash);
        user.put("balance", balance);
        project.put("remain_number", project.getIntValue("remain_number") - amount.divide(per).intValue());
        if (packet != null) {
            packet.put("used", true);
        }
        JSONObject investment = new JSONObject(true);
        investment.put("uid", user.getString("uid"));
        investment.put("borrow_id", project.getString("id"));
        investment.put("amount", MoneyRoutes.money(amount));
        investment.put("time", now);
        state.list("investments").add(investment);
        MoneyRoutes.addFundRecord(state, user, "投资", cash.negate(), "投资" + project.getString("borrow_name"));
        return AccountRoutes.answer("0000", "投资成功");
    }
}
