/*
 * Stand-in server routes: top-ups, withdrawals, the account balance and bank cards.
 * A top-up or a withdrawal checks the signature (md5str over uid and money), the pay password
 * and the SMS code, moves the user's balance and writes its record into the lists the record
 * screens read (topUps, withdrawals, fundRecords of records.json). Data: money.json (banks).
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

final class MoneyRoutes {

    static void register(StubServer server) {
        server.seed("money.json");
        server.route("/app/ucharg", checked(MoneyRoutes::topUp));
        server.route("/app/uwith", checked(MoneyRoutes::withdraw));
        // the banks a card can be of: {"status":1,"msg":"","banklist":[{"bank_name"}]}
        server.route("/iapi/member/bank_info", (request, state) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("status", 1);
            answer.put("msg", "");
            answer.put("banklist", state.list("banks"));
            return answer.toJSONString();
        });
    }

    /** A move of money by the request's user, once the request has passed the checks. */
    private interface Move {
        String answer(State state, JSONObject user, BigDecimal money);
    }

    /** Refuses a request of no user, a wrong signature, amount, pay password or SMS code. */
    private static StubServer.Route checked(Move move) {
        return (request, state) -> {
            JSONObject user = AccountRoutes.user(request, state);
            if (user == null) {
                return AccountRoutes.answer("1001", "登录已过期，请重新登录");
            }
            if (!Sign.valid(request, request.param("uid"), request.param("money"))) {
                return AccountRoutes.answer("1111", "签名错误");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(request.param("money"));
            } catch (NumberFormatException e) {
                money = BigDecimal.ZERO;
            }
            if (money.signum() <= 0) {
                return AccountRoutes.answer("1002", "请输入正确的金额");
            }
            if (!request.param("payPwd").equals(user.getString("payPassword"))) {
                return AccountRoutes.answer("1003", "支付密码错误");
            }
            if (!AccountRoutes.checkCode(state, user.getString("phone"), request.param("verifyCode"))) {
                return AccountRoutes.answer("1004", "验证码错误");
            }
            return move.answer(state, user, money);
        };
    }

    /** Adds money to the balance: {"retCode":"0000","retMessage","balance"}. */
    private static String topUp(State state, JSONObject user, BigDecimal money) {
        BigDecimal balance = user.getBigDecimal("balance").add(money);
        user.put("balance", balance);
        JSONObject topUp = record(user, "charge_money", money, balance);
        state.list("topUps").add(topUp);
        state.list("fundRecords").add(fundRecord(topUp, "充值", money, "账户充值"));
        JSONObject answer = JSONObject.parseObject(AccountRoutes.answer("0000", "充值成功"));
        answer.put("balance", money(balance));
        return answer.toJSONString();
    }

    /** Takes money (its fee included) from the balance to the user's card, under review. */
    private static String withdraw(State state, JSONObject user, BigDecimal money) {
        JSONObject card = state.find("bankCards", "uid", user.getString("uid"));
        if (card == null) {
            return AccountRoutes.answer("1005", "请先绑定银行卡");
        }
        BigDecimal balance = user.getBigDecimal("balance");
        if (money.compareTo(balance) > 0) {
            return AccountRoutes.answer("1006", "余额不足");
        }
        balance = balance.subtract(money);
        user.put("balance", balance);
        JSONArray withdrawals = state.list("withdrawals");
        int id = 0;
        for (Object item : withdrawals) {
            id = Math.max(id, ((JSONObject) item).getIntValue("id"));
        }
        JSONObject withdrawal = record(user, "withdraw_money", money, balance);
        withdrawal.put("id", String.valueOf(id + 1));
        withdrawal.put("status", "审核中");
        withdrawal.put("withdraw_fee", money(fee(money)));
        withdrawals.add(withdrawal);
        String number = card.getString("bank_num");
        state.list("fundRecords").add(fundRecord(withdrawal, "提现", money.negate(),
                "提现至" + card.getString("bank_name") + "(尾号" + number.substring(number.length() - 4) + ")"));
        return AccountRoutes.answer("0000", "提现申请已提交");
    }

    /** The withdrawal fee by amount, as the app shows it. */
    private static BigDecimal fee(BigDecimal money) {
        int[] limits = {50000, 100000, 150000, 200000};
        if (money.compareTo(BigDecimal.valueOf(100)) < 0) {
            return BigDecimal.ZERO;
        }
        int fee = 2;
        for (int limit : limits) {
            if (money.compareTo(BigDecimal.valueOf(limit)) <= 0) {
                return BigDecimal.valueOf(fee);
            }
            fee += 2;
        }
        return BigDecimal.valueOf(fee);
    }

    /** A record of the user now: uid, add_time, the amount under its field, account_money. */
    private static JSONObject record(JSONObject user, String field, BigDecimal money, BigDecimal balance) {
        JSONObject record = new JSONObject(true);
        record.put("uid", user.getString("uid"));
        record.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        record.put(field, money(money));
        record.put("account_money", money(balance));
        return record;
    }

    private static JSONObject fundRecord(JSONObject record, String type, BigDecimal change, String info) {
        JSONObject fund = new JSONObject(true);
        fund.put("uid", record.getString("uid"));
        fund.put("type", type);
        fund.put("add_time", record.getString("add_time"));
        fund.put("affect_money", money(change));
        fund.put("account_money", record.getString("account_money"));
        fund.put("info", info);
        return fund;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
