/*
 * Stand-in server routes: the record screens of both versions (funds, top-ups, withdrawals,
 * investments, repayments). The old lists answer the records of the uid sent, in one page,
 * grouped by the month of a time field under keys "yyyyMM" (the screens read every all-digit key
 * as a month), with page_num "0" when there is none. The new lists (/app/...) are signed
 * (md5str = MD5(pkey + uid)), answer retCode/retMessage and page by pageNum/pageSize.
 * Investments are the "investments" list that buying writes (uid, borrow_id, amount, time) and
 * the seeded history, joined with their project (buy.json) and its borrower (the enterprise of
 * projects.json's projectInfo): each pays its interest monthly
 * (amount x rate / 12) and the amount with the last period, one month apart from the time of
 * the investment. Data: records.json (fundRecords, topUps, withdrawals, bankCards, investments)
 * and the users' balance in seed.json.
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class RecordRoutes {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM").withZone(ZONE);

    static void register(StubServer server) {
        server.seed("records.json");
        server.route("/iapi/Notes/capital",
                (request, state) -> months(state, "fundRecords", request.param("uid"), "add_time", true).toJSONString());
        server.route("/iapi/Notes/capitalDetail",
                (request, state) -> months(state, "topUps", request.param("uid"), "add_time", true).toJSONString());
        server.route("/iapi/Notes/back", RecordRoutes::plan);
        server.route("/iapi/Detail/getback_detail", RecordRoutes::planOfInvestment);
        server.route("/iapi/Notes/tendout", (request, state) ->
                months(investmentRows(state, request.param("uid"), null), "add_time", true).toJSONString());
        server.route("/iapi/Notes/myinvest", RecordRoutes::myInvestments);
        server.route("/iapi/Notes/withdrawlog", RecordRoutes::withdrawals);
        server.route("/iapi/member/backwithdraw", RecordRoutes::cancelWithdrawal);
        server.route("/app/ubits", RecordRoutes::fundPage);
        server.route("/app/uprebits", RecordRoutes::repaymentPage);
        // purchase records of one kind of project: new-user loans, transfer loans, the deposit plan
        String[][] kinds = {{"/app/uby12", "new"}, {"/app/uby11", "normal"}, {"/app/uby2", "plan"}};
        for (String[] kind : kinds) {
            server.route(kind[0], (request, state) -> purchases(request, state, kind[1]));
        }
    }

    /** page_num and the uid's records of a list by month: newest first, or in date order. */
    private static JSONObject months(State state, String list, String uid, String timeField, boolean newestFirst) {
        List<JSONObject> records = new ArrayList<>();
        for (Object item : state.list(list)) {
            JSONObject record = (JSONObject) item;
            if (!uid.isEmpty() && uid.equals(record.getString("uid"))) {
                JSONObject shown = new JSONObject(true);
                shown.putAll(record);
                shown.remove("uid");
                records.add(shown);
            }
        }
        return months(records, timeField, newestFirst);
    }

    private static JSONObject months(List<JSONObject> records, String timeField, boolean newestFirst) {
        Comparator<JSONObject> byTime = Comparator.comparingLong(r -> r.getLongValue(timeField));
        records.sort(newestFirst ? byTime.reversed() : byTime);
        JSONObject answer = new JSONObject(true);
        answer.put("page_num", records.isEmpty() ? "0" : "1");
        for (JSONObject record : records) {
            String month = MONTH.format(Instant.ofEpochSecond(record.getLongValue(timeField)));
            ((JSONArray) answer.computeIfAbsent(month, m -> new JSONArray())).add(record);
        }
        return answer;
    }

    /** The uid's investments (all of them when uid is null), each with its project, oldest first. */
    private static List<JSONObject[]> investments(State state, String uid) {
        List<JSONObject[]> found = new ArrayList<>();
        for (Object item : state.list("investments")) {
            JSONObject investment = (JSONObject) item;
            JSONObject project = state.find("projects", "id", investment.getString("borrow_id"));
            if ((uid == null || uid.equals(investment.getString("uid"))) && project != null) {
                found.add(new JSONObject[] {investment, project});
            }
        }
        found.sort(Comparator.comparingLong(pair -> pair[0].getLongValue("time")));
        return found;
    }

    /** The repayment periods of an investment: sort_order, total, deadline, capital, interest, received. */
    private static List<JSONObject> periods(JSONObject investment, JSONObject project) {
        BigDecimal amount = investment.getBigDecimal("amount");
        BigDecimal interest = amount.multiply(project.getBigDecimal("borrow_interest_rate"))
                .divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP);
        int total = project.getIntValue("borrow_duration");
        ZonedDateTime time = Instant.ofEpochSecond(investment.getLongValue("time")).atZone(ZONE);
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> periods = new ArrayList<>();
        for (int i = 1; i <= total; i++) {
            long deadline = time.plusMonths(i).toEpochSecond();
            BigDecimal capital = i == total ? amount : BigDecimal.ZERO.setScale(2);
            boolean received = deadline <= now;
            JSONObject period = new JSONObject(true);
            period.put("sort_order", String.valueOf(i));
            period.put("total", String.valueOf(total));
            period.put("deadline", String.valueOf(deadline));
            period.put("capital", capital.toPlainString());
            period.put("interest", interest.toPlainString());
            period.put("receive_capital", received ? capital.toPlainString() : "0.00");
            period.put("receive_interest", received ? interest.toPlainString() : "0.00");
            period.put("interest_fee", "0.00");
            period.put("vouchers", "0.00");
            periods.add(period);
        }
        return periods;
    }

    /** Old investment rows (borrow_status "4" repaying, "5" ended), filtered by ended when asked. */
    private static List<JSONObject> investmentRows(State state, String uid, Boolean ended) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject[] pair : uid.isEmpty() ? new ArrayList<JSONObject[]>() : investments(state, uid)) {
            JSONObject investment = pair[0];
            JSONObject project = pair[1];
            List<JSONObject> periods = periods(investment, project);
            String deadline = periods.get(periods.size() - 1).getString("deadline");
            boolean over = Long.parseLong(deadline) <= System.currentTimeMillis() / 1000;
            if (ended != null && ended != over) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("borrow_id", project.getString("id"));
            row.put("borrow_name", project.getString("borrow_name"));
            row.put("borrow_uname", state.find("projectInfo", "id", project.getString("id"))
                    .getJSONObject("enterprise").getString("businessName"));
            row.put("borrow_money", project.getString("borrow_money"));
            row.put("borrow_interest_rate", project.getString("borrow_interest_rate"));
            row.put("borrow_duration", project.getString("borrow_duration"));
            row.put("duration_type", "month");
            row.put("borrow_type", project.getString("borrow_type"));
            row.put("borrow_status", over ? "5" : "4");
            row.put("investor_uid", investment.getString("uid"));
            row.put("investor_capital", investment.getString("amount"));
            row.put("investor_interest", sum(periods, "interest").toPlainString());
            row.put("add_time", investment.getString("time"));
            row.put("invest_time", investment.getString("time"));
            row.put("deadline", deadline);
            rows.add(row);
        }
        return rows;
    }

    private static BigDecimal sum(List<JSONObject> items, String... fields) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JSONObject item : items) {
            for (String field : fields) {
                sum = sum.add(item.getBigDecimal(field));
            }
        }
        return sum;
    }

    /** Repayment plan: each period of the uid's investments, by due month in date order. */
    private static String plan(StubServer.Request request, State state) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject[] pair : request.param("uid").isEmpty() ? new ArrayList<JSONObject[]>()
                : investments(state, request.param("uid"))) {
            for (JSONObject period : periods(pair[0], pair[1])) {
                JSONObject row = new JSONObject(true);
                row.put("borrow_id", pair[1].getString("id"));
                row.put("borrow_name", pair[1].getString("borrow_name"));
                row.put("investor_capital", pair[0].getString("amount"));
                row.put("borrow_interest_rate", pair[1].getString("borrow_interest_rate"));
                row.put("investor_interest", period.getString("interest"));
                row.put("investor_uid", pair[0].getString("uid"));
                row.put("invest_time", pair[0].getString("time"));
                row.put("deadline", period.getString("deadline"));
                rows.add(row);
            }
        }
        return months(rows, "deadline", false).toJSONString();
    }

    /** The periods of the investment of investor_uid in borrow_id at invest_time. */
    private static String planOfInvestment(StubServer.Request request, State state) {
        JSONArray info = new JSONArray();
        for (JSONObject[] pair : investments(state, request.param("investor_uid"))) {
            if (pair[1].getString("id").equals(request.param("borrow_id"))
                    && pair[0].getString("time").equals(request.param("invest_time"))) {
                info.addAll(periods(pair[0], pair[1]));
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("page_num", info.isEmpty() ? "0" : "1");
        answer.put("info", info);
        return answer.toJSONString();
    }

    /** New investment records: received and pending totals, repaying and ended ones by month. */
    private static String myInvestments(StubServer.Request request, State state) {
        String uid = request.param("uid");
        List<JSONObject> periods = new ArrayList<>();
        for (JSONObject[] pair : uid.isEmpty() ? new ArrayList<JSONObject[]>() : investments(state, uid)) {
            periods.addAll(periods(pair[0], pair[1]));
        }
        BigDecimal received = sum(periods, "receive_capital", "receive_interest");
        JSONObject totals = new JSONObject(true);
        totals.put("ysbx", received.toPlainString());
        totals.put("dsbx", sum(periods, "capital", "interest").subtract(received).toPlainString());
        JSONObject answer = new JSONObject(true);
        answer.put("result", totals);
        for (boolean ended : new boolean[] {false, true}) {
            JSONObject months = months(investmentRows(state, uid, ended), "add_time", true);
            months.remove("page_num");
            if (!months.isEmpty()) {
                answer.put(ended ? "result_end" : "result_back", months);
            }
        }
        return answer.toJSONString();
    }

    /** The user of a signed new request (md5str = MD5(pkey + uid)), or null. */
    private static JSONObject signedUser(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        return user != null && Sign.valid(request, request.param("uid")) ? user : null;
    }

    /** One page (pageNum from 1, pageSize) of the items under "records", with the paging asked. */
    private static JSONObject page(StubServer.Request request, List<JSONObject> items) {
        int pageNum = Math.max(1, Integer.parseInt(request.param("pageNum")));
        int pageSize = Integer.parseInt(request.param("pageSize"));
        int from = Math.min(items.size(), (pageNum - 1) * pageSize);
        JSONObject answer = new JSONObject(true);
        answer.put("retCode", "0000");
        answer.put("retMessage", "查询成功");
        answer.put("pageNum", pageNum);
        answer.put("pageSize", pageSize);
        answer.put("total", items.size());
        answer.put("records", items.subList(from, Math.min(items.size(), from + pageSize)));
        return answer;
    }

    /** New fund records of the user, newest first, a page at a time: type "2" incomes only, "3" expenses only. */
    private static String fundPage(StubServer.Request request, State state) {
        JSONObject user = signedUser(request, state);
        if (user == null) {
            return AccountRoutes.answer("1001", "请先登录");
        }
        String type = request.param("type");
        List<JSONObject> records = new ArrayList<>();
        for (Object item : state.list("fundRecords")) {
            JSONObject record = (JSONObject) item;
            int sign = record.getBigDecimal("affect_money").signum();
            if (user.getString("uid").equals(record.getString("uid"))
                    && ("2".equals(type) ? sign > 0 : !"3".equals(type) || sign < 0)) {
                JSONObject row = new JSONObject(true);
                row.put("type", record.getString("type"));
                row.put("addTime", record.getString("add_time"));
                row.put("affectMoney", record.getString("affect_money"));
                row.put("accountMoney", record.getString("account_money"));
                row.put("info", record.getString("info"));
                records.add(row);
            }
        }
        records.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("addTime")).reversed());
        return page(request, records).toJSONString();
    }

    /**
     * Repayments of the user's investments in date order, a page at a time, with their total:
     * type "1" all, "2" those due in the coming half month, "3" in the coming month.
     */
    private static String repaymentPage(StubServer.Request request, State state) {
        JSONObject user = signedUser(request, state);
        if (user == null) {
            return AccountRoutes.answer("1001", "请先登录");
        }
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        String type = request.param("type");
        long until = "2".equals(type) ? now.plusDays(15).toEpochSecond()
                : "3".equals(type) ? now.plusMonths(1).toEpochSecond() : Long.MAX_VALUE;
        long from = "2".equals(type) || "3".equals(type) ? now.toEpochSecond() : Long.MIN_VALUE;
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject[] pair : investments(state, user.getString("uid"))) {
            for (JSONObject period : periods(pair[0], pair[1])) {
                long deadline = period.getLongValue("deadline");
                if (deadline >= from && deadline <= until) {
                    JSONObject row = new JSONObject(true);
                    row.put("borrowName", pair[1].getString("borrow_name"));
                    row.put("period", period.getString("sort_order") + "/" + period.getString("total"));
                    row.put("deadline", period.getString("deadline"));
                    row.put("money", sum(List.of(period), "capital", "interest").toPlainString());
                    row.put("status", deadline <= now.toEpochSecond() ? "已回款" : "待回款");
                    records.add(row);
                }
            }
        }
        records.sort(Comparator.comparingLong(r -> r.getLongValue("deadline")));
        JSONObject answer = page(request, records);
        answer.put("totalMoney", sum(records, "money").toPlainString());
        return answer.toJSONString();
    }

    /** The user's investments in projects of a borrow_type, newest first (status 2 once settled). */
    private static String purchases(StubServer.Request request, State state, String borrowType) {
        JSONObject user = signedUser(request, state);
        if (user == null) {
            return AccountRoutes.answer("1001", "请先登录");
        }
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd").withZone(ZONE);
        JSONArray records = new JSONArray();
        for (JSONObject[] pair : investments(state, user.getString("uid"))) {
            if (borrowType.equals(pair[1].getString("borrow_type"))) {
                List<JSONObject> periods = periods(pair[0], pair[1]);
                long end = periods.get(periods.size() - 1).getLongValue("deadline");
                JSONObject record = new JSONObject(true);
                record.put("borrowName", pair[1].getString("borrow_name"));
                record.put("investmentAmount", pair[0].getString("amount"));
                record.put("earnings", sum(periods, "interest"));
                record.put("borrowDuration", pair[1].getIntValue("borrow_duration"));
                record.put("interestRate", pair[1].getBigDecimal("borrow_interest_rate"));
                record.put("cycle", day.format(Instant.ofEpochSecond(pair[0].getLongValue("time")))
                        + "-" + day.format(Instant.ofEpochSecond(end)));
                record.put("status", end <= System.currentTimeMillis() / 1000 ? 2 : 1);
                records.add(0, record);
            }
        }
        JSONObject answer = JSON.parseObject(AccountRoutes.answer("0000", "查询成功"));
        answer.put("record", records);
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
