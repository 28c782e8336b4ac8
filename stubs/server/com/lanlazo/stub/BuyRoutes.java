/*
 * Stand-in server routes: buying a project (with a voucher), the account and card the old screens
 * read, and the pay password (old screens).
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;

final class BuyRoutes {

    static void register(StubServer server) {
        server.seed("buy.json");
        server.route("/iapi/member/payment", BuyRoutes::payment);
        server.route("/iapi/index/invest", BuyRoutes::invest);
        server.route("/iapi/Findpass/setpaypwd", BuyRoutes::setPayPassword);
    }

    /**
     * The user's account and card: {"err_no":"0","info":{"account_money":"10000.00", real_name,
     * idcard, bank_name (null when there is no card), bank_num, bank_city, bank_address}}.
     */
    static String payment(StubServer.Request r, State state) {
        JSONObject user = state.find("users", "uid", r.param("uid"));
        if (user == null) {
            return error("请先登录");
        }
        JSONObject info = new JSONObject();
        info.put("account_money", MoneyRoutes.money(user.getBigDecimal("balance")));
        info.put("real_name", user.getString("realName"));
        info.put("idcard", user.getString("idCard"));
        JSONObject card = state.find("bankCards", "uid", user.getString("uid"));
        info.put("bank_name", card == null ? null : card.getString("bank_name"));
        for (String field : new String[] {"bank_num", "bank_city", "bank_address"}) {
            info.put(field, card == null || card.getString(field) == null ? "" : card.getString(field));
        }
        JSONObject answer = ok("");
        answer.put("info", info);
        return JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
    }

    /**
     * Buys invest_number shares of borrow_id paid from the balance, plus the shares a voucher
     * (vouchers = its id) pays; stores the investment.
     */
    static String invest(StubServer.Request r, State state) {
        JSONObject user = state.find("users", "uid", r.param("uid"));
        if (user == null) {
            return error("请先登录");
        }
        JSONObject project = state.find("projects", "id", r.param("borrow_id"));
        if (project == null) {
            return error("项目不存在");
        }
        if (!r.param("password").equals(user.getString("payPassword"))) {
            return error("支付密码错误");
        }
        int number;
        try {
            number = Integer.parseInt(r.param("invest_number"));
        } catch (NumberFormatException e) {
            return error("购买份数有误");
        }
        BigDecimal per = project.getBigDecimal("per_money");
        BigDecimal cash = per.multiply(BigDecimal.valueOf(number));
        BigDecimal amount = cash;
        JSONObject voucher = null;
        if (!r.param("vouchers").isEmpty()) {
            voucher = state.find("vouchers", "id", r.param("vouchers"));
            if (voucher == null || !user.getString("uid").equals(voucher.getString("uid"))
                    || !ProjectRoutes.usable(voucher)) {
                return error("代金券不可用");
            }
            amount = amount.add(voucher.getBigDecimal("money"));
        }
        int shares = amount.divide(per, 0, BigDecimal.ROUND_DOWN).intValue();
        int remain = project.getIntValue("remain_number");
        if (shares <= 0) {
            return error("购买份数不能为0");
        }
        if (shares > remain) {
            return error("剩余" + remain + "份");
        }
        BigDecimal balance = user.getBigDecimal("balance");
        if (cash.compareTo(balance) > 0) {
            return error("余额不足，请先充值");
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        user.put("balance", balance.subtract(cash));
        project.put("remain_number", remain - shares);
        if (voucher != null) {
            voucher.put("used", true);
            voucher.put("verify_time", now);
        }
        JSONObject investment = new JSONObject();
        investment.put("uid", user.getString("uid"));
        investment.put("borrow_id", project.getString("id"));
        investment.put("amount", MoneyRoutes.money(amount));
        investment.put("time", now);
        state.list("investments").add(investment);
        MoneyRoutes.addFundRecord(state, user, "投资", cash.negate(), "投资" + project.getString("borrow_name"));
        return ok("购买成功").toJSONString();
    }

    /** Sets the pay password: user_pass2 and its repetition user_pass3. */
    static String setPayPassword(StubServer.Request r, State state) {
        JSONObject user = state.find("users", "uid", r.param("uid"));
        if (user == null) {
            return error("请先登录");
        }
        String password = r.param("user_pass2");
        if (password.isEmpty()) {
            return error("请输入支付密码");
        }
        if (!password.equals(r.param("user_pass3"))) {
            return error("两次输入的密码不一致");
        }
        user.put("payPassword", password);
        JSONObject result = new JSONObject();
        result.put("user_pass2", "1");
        JSONObject answer = ok("设置成功");
        answer.put("result", result);
        return answer.toJSONString();
    }

    private static JSONObject ok(String message) {
        JSONObject answer = new JSONObject();
        answer.put("err_no", "0");
        answer.put("err_msg", message);
        return answer;
    }

    private static String error(String message) {
        JSONObject answer = new JSONObject();
        answer.put("err_no", "1");
        answer.put("err_msg", message);
        return answer.toJSONString();
    }
}
