/*
 * Stand-in server routes: the old record screens (funds, top-ups, withdrawals, repayments).
 * Each list answers the records of the uid sent, in one page, grouped by the month of a time
 * field under keys "yyyyMM" (the screens read every all-digit key as a month), with page_num
 * "0" when there is none. Data: records.json (fundRecords, topUps, withdrawals, bankCards,
 * repayPlans) and the users' balance in seed.json.
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class RecordRoutes {

    private static final DateTimeFormatter MONTH =
            DateTimeFormatter.ofPattern("yyyyMM").withZone(ZoneId.of("Asia/Shanghai"));

    static void register(StubServer server) {
        server.seed("records.json");
        server.route("/iapi/Notes/capital",
                (request, state) -> months(state, "fundRecords", request.param("uid"), "add_time", true).toJSONString());
        server.route("/iapi/Notes/capitalDetail",
                (request, state) -> months(state, "topUps", request.param("uid"), "add_time", true).toJSONString());
        server.route("/iapi/Notes/back", RecordRoutes::plan);
        server.route("/iapi/Notes/withdrawlog", RecordRoutes::withdrawals);
        server.route("/iapi/member/backwithdraw", RecordRoutes::cancelWithdrawal);
    }

    /** page_num and the uid's records of a list by month: newest first, or in date order. */
    private static JSONObject months(State state, String list, String uid, String timeField, boolean newestFirst) {
        List<JSONObject> records = new ArrayList<>();
        for (Object item : state.list(list)) {
            JSONObject record = (JSONObject) item;
            if (!uid.isEmpty() && uid.equals(record.getString("uid"))) {
                records.add(record);
            }
        }
        Comparator<JSONObject> byTime = Comparator.comparingLong(r -> r.getLongValue(timeField));
        records.sort(newestFirst ? byTime.reversed() : byTime);
        JSONObject answer = new JSONObject(true);
        answer.put("page_num", records.isEmpty() ? "0" : "1");
        for (JSONObject record : records) {
            String month = MONTH.format(Instant.ofEpochSecond(record.getLongValue(timeField)));
            JSONObject shown = new JSONObject(true);
            shown.putAll(record);
            shown.remove("uid");
            ((JSONArray) answer.computeIfAbsent(month, m -> new JSONArray())).add(shown);
        }
        return answer;
    }

    /** Repayment plan: each period of the uid's investments, by due month in date order. */
    private static String plan(StubServer.Request request, State state) {
        JSONObject answer = months(state, "repayPlans", request.param("uid"), "deadline", false);
        for (String key : answer.keySet()) {
            if (!key.equals("page_num")) {
                for (Object item : answer.getJSONArray(key)) {
                    ((JSONObject) item).put("investor_uid", request.param("uid"));
                }
            }
        }
        return answer.toJSONString();
    }

    /** Withdrawals by month, with the uid's bank card as bank_info. */
    private static String withdrawals(StubServer.Request request, State state) {
        String uid = request.param("uid");
        JSONObject answer = months(state, "withdrawals", uid, "add_time", true);
        JSONObject card = uid.isEmpty() ? null : state.find("bankCards", "uid", uid);
        if (card != null) {
            JSONObject bank = new JSONObject(true);
            bank.put("bank_name", card.getString("bank_name"));
            bank.put("bank_num", card.getString("bank_num"));
            answer.put("bank_info", bank);
        }
        return answer.toJSONString();
    }

    /** Cancels a withdrawal under review: the money goes back to the balance, as a fund record. */
    private static String cancelWithdrawal(StubServer.Request request, State state) {
        String uid = request.param("uid");
        JSONObject withdrawal = state.find("withdrawals", "id", request.param("id"));
        if (uid.isEmpty() || withdrawal == null || !uid.equals(withdrawal.getString("uid"))) {
            return reply("1", "提现记录不存在");
        }
        if (!"审核中".equals(withdrawal.getString("status"))) {
            return reply("2", "该笔提现已处理，不能撤销");
        }
        JSONObject user = state.find("users", "uid", uid);
        BigDecimal money = withdrawal.getBigDecimal("withdraw_money");
        BigDecimal balance = user.getBigDecimal("balance").add(money);
        user.put("balance", balance);
        withdrawal.put("status", "已撤销");
        JSONObject record = new JSONObject(true);
        record.put("uid", uid);
        record.put("type", "提现撤销");
        record.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        record.put("affect_money", money.setScale(2).toPlainString());
        record.put("account_money", balance.setScale(2).toPlainString());
        record.put("info", "撤销提现申请，资金退回账户余额");
        state.list("fundRecords").add(record);
        return reply("0", "撤销成功");
    }

    private static String reply(String no, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("err_no", no);
        answer.put("err_msg", msg);
        return answer.toJSONString();
    }
}
