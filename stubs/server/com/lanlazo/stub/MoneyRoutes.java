/*
 * Stand-in server routes: top-ups, withdrawals, the account balance and bank cards.
 * A top-up or a withdrawal checks the signature (md5str over uid and money), the pay password
 * and the SMS code. A withdrawal moves the user's balance and writes its record into the lists the
 * record screens read (withdrawals, fundRecords of records.json). A user has one card, a row of
 * bankCards (records.json) with the fields a bind sends added: binding stores it, binding again
 * or changing it replaces it. Both top-ups only order (payOrders, unpaid): the payment app pays.
 * Data: money.json (banks and their icons).
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Base64;
import java.util.UUID;

final class MoneyRoutes {

    static void register(StubServer server) {
        server.seed("money.json");
        server.route("/app/ucharg", checked(MoneyRoutes::topUp));
        server.route("/app/uwith", checked(MoneyRoutes::withdraw));
        // the banks a card can be of: {"status":1,"msg":"","banklist":[{"bank_id","bank_name"}]}
        server.route("/iapi/member/bank_info", MoneyRoutes::banks);
        server.route("/app/bankList", MoneyRoutes::banks);
        for (String id : server.state().data.getJSONObject("bankIcons").keySet()) {
            server.route(ICONS + id + ".png", (request, state) -> {
                request.contentType = "image/png";
                request.body = Base64.getDecoder().decode(state.data.getJSONObject("bankIcons").getString(id));
                return "";
            });
        }
        server.route("/iapi/member/payment_info", MoneyRoutes::paymentInfo);
        server.route("/iapi/member/members", MoneyRoutes::members);
        server.route("/iapi/member/add_bank", MoneyRoutes::addBank);
        server.route("/iapi/LianLian/pay", MoneyRoutes::payOrder);
        server.route("/iapi/member/withdraw", MoneyRoutes::oldWithdraw);
        server.route("/app/ubindcard", (request, state) -> {
            JSONObject user = AccountRoutes.user(request, state);
            String refused = user == null ? "登录已过期，请重新登录" : cardRefusal(request, state, user, false);
            if (refused != null) {
                return AccountRoutes.answer("1002", refused);
            }
            keepCard(state, user, state.find("banks", "bank_id", request.param("bankId")).getString("bank_name"),
                    request.param("bankNum"), request.param("bankAddress"), request.param("province"), request.param("city"));
            return AccountRoutes.answer("0000", "绑卡成功");
        });
        server.route("/app/uChangeCard", (request, state) -> {
            JSONObject user = AccountRoutes.user(request, state);
            String refused = user == null ? "登录已过期，请重新登录"
                    : state.find("bankCards", "uid", user.getString("uid")) == null ? "请先绑定银行卡"
                    : cardRefusal(request, state, user, true);
            if (refused != null) {
                return status(0, refused).toJSONString();
            }
            keepCard(state, user, state.find("banks", "bank_id", request.param("bankId")).getString("bank_name"),
                    request.param("bankNum"), request.param("bankAddress"), "", "");
            return status(1, "更换成功").toJSONString();
        });
    }

    private static final String ICONS = "/Uploads/banks/";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** The merchant's LianLian account that signs the new top-up's orders, and its notify address */
    private static final String PARTNER_ID = "YOUR_OID_PARTNER";
    private static final String SIGN_KEY = "YOUR_MD5_KEY";
    private static final String NOTIFY_URL = "http://t.service.example/Iapi/LianLian/lianlian/type/return";
    /** Withdrawals a month free of the fee */
    private static final int FREE_WITHDRAWALS = 3;

    private static JSONObject status(int status, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private static String banks(StubServer.Request request, State state) {
        JSONObject answer = status(1, "");
        answer.put("banklist", state.list("banks"));
        return answer.toJSONString();
    }

    /**
     * The account of the uid: status, msg, truename, idcard, account_money, with_free_num (this
     * month's withdrawals left free) and the card: bank_name, bank_account, bank_icon, bank_city,
     * bank_address, bind_token ("" each when there is none).
     */
    private static String paymentInfo(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        if (user == null) {
            return status(0, "请先登录").toJSONString();
        }
        String uid = user.getString("uid");
        JSONObject answer = status(1, "");
        answer.put("truename", user.getString("realName"));
        answer.put("idcard", user.getString("idCard"));
        answer.put("account_money", money(user.getBigDecimal("balance")));
        YearMonth month = YearMonth.now(ZONE);
        int withdrawals = 0;
        for (Object item : state.list("withdrawals")) {
            JSONObject withdrawal = (JSONObject) item;
            if (uid.equals(withdrawal.getString("uid")) && month.equals(YearMonth.from(
                    Instant.ofEpochSecond(withdrawal.getLongValue("add_time")).atZone(ZONE)))) {
                withdrawals++;
            }
        }
        answer.put("with_free_num", String.valueOf(Math.max(0, FREE_WITHDRAWALS - withdrawals)));
        JSONObject card = state.find("bankCards", "uid", uid);
        if (card != null && !card.containsKey("bind_token")) {
            card.put("bind_token", UUID.randomUUID().toString());
        }
        for (String[] field : new String[][] {{"bank_name", "bank_name"}, {"bank_account", "bank_num"},
                {"bank_city", "bank_city"}, {"bank_address", "bank_address"}, {"bind_token", "bind_token"}}) {
            answer.put(field[0], card == null || card.getString(field[1]) == null ? "" : card.getString(field[1]));
        }
        answer.put("bank_icon", bankIcon(state, card, ""));
        return answer.toJSONString();
    }

    /** The card's bank icon at the host ("" gives its path alone); "" without a card. */
    static String bankIcon(State state, JSONObject card, String host) {
        JSONObject bank = card == null ? null : state.find("banks", "bank_name", card.getString("bank_name"));
        return bank == null ? "" : host + ICONS + bank.getString("bank_id") + ".png";
    }

    /** The money of the uid's withdrawals still under review. */
    static BigDecimal frozen(State state, String uid) {
        BigDecimal frozen = BigDecimal.ZERO;
        for (Object item : state.list("withdrawals")) {
            JSONObject withdrawal = (JSONObject) item;
            if (uid.equals(withdrawal.getString("uid")) && "审核中".equals(withdrawal.getString("status"))) {
                frozen = frozen.add(withdrawal.getBigDecimal("withdraw_money"));
            }
        }
        return frozen;
    }

    /**
     * The old member figures of the uid: investEarn (interest received), money {dsbx (capital
     * and interest still to come), total_1 (all assets)}, mInfo {account_money, frozen_money
     * (withdrawals under review), reward_total (red envelopes and vouchers used)}.
     */
    private static String members(StubServer.Request request, State state) {
        JSONObject user = AccountRoutes.user(request, state);
        if (user == null) {
            return AccountRoutes.oldAnswer("1", "用户不存在");
        }
        String uid = user.getString("uid");
        BigDecimal frozen = frozen(state, uid);
        BigDecimal reward = BigDecimal.ZERO;
        for (String list : new String[] {"redEnvelopes", "vouchers"}) {
            for (Object item : state.list(list)) {
                JSONObject perk = (JSONObject) item;
                if (uid.equals(perk.getString("uid")) && perk.getBooleanValue("used")) {
                    reward = reward.add(perk.getBigDecimal("money"));
                }
            }
        }
        // each investment pays amount x rate / 12 a month and the amount with its last month
        BigDecimal earned = BigDecimal.ZERO;
        BigDecimal due = BigDecimal.ZERO;
        long now = System.currentTimeMillis() / 1000;
        for (Object item : state.list("investments")) {
            JSONObject investment = (JSONObject) item;
            JSONObject project = state.find("projects", "id", investment.getString("borrow_id"));
            if (!uid.equals(investment.getString("uid")) || project == null) {
                continue;
            }
            BigDecimal amount = investment.getBigDecimal("amount");
            BigDecimal monthly = amount.multiply(project.getBigDecimal("borrow_interest_rate"))
                    .divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP);
            int months = project.getIntValue("borrow_duration");
            for (int i = 1; i <= months; i++) {
                boolean paid = Instant.ofEpochSecond(investment.getLongValue("time")).atZone(ZONE)
                        .plusMonths(i).toEpochSecond() <= now;
                BigDecimal payment = i == months ? monthly.add(amount) : monthly;
                earned = paid ? earned.add(monthly) : earned;
                due = paid ? due : due.add(payment);
            }
        }
        JSONObject figures = new JSONObject(true);
        figures.put("dsbx", money(due));
        figures.put("total_1", money(user.getBigDecimal("balance").add(frozen).add(due)));
        JSONObject info = new JSONObject(true);
        info.put("account_money", money(user.getBigDecimal("balance")));
        info.put("frozen_money", money(frozen));
        info.put("reward_total", money(reward));
        JSONObject answer = JSONObject.parseObject(AccountRoutes.oldAnswer("0", ""));
        answer.put("investEarn", money(earned));
        answer.put("money", figures);
        answer.put("mInfo", info);
        return answer.toJSONString();
    }

    /**
     * The old and hybrid card form: stores the card of the uid (the real-name holder) as typed
     * twice; answers status/msg/name and err_no/err_msg (and the card as result), as each of its
     * screens reads.
     */
    private static String addBank(StubServer.Request request, State state) {
        JSONObject user = state.find("users", "uid", request.param("uid"));
        String number = request.param("bank_num");
        String refused = user == null ? "请先登录"
                : user.getString("realName").isEmpty() ? "请先进行实名认证"
                : request.param("bank_name").isEmpty() ? "请选择银行"
                : !number.matches("\\d{16,19}") ? "请输入正确的银行卡号"
                : !number.equals(request.param("bank_num2")) ? "两次输入的银行卡号不一致" : null;
        JSONObject answer = status(refused == null ? 1 : 0, refused == null ? "添加成功" : refused);
        answer.put("err_no", refused == null ? "0" : "1");
        answer.put("err_msg", answer.getString("msg"));
        if (refused == null) {
            keepCard(state, user, request.param("bank_name"), number, request.param("bank_address"),
                    request.param("province"), request.param("bank_city"));
            answer.put("name", user.getString("realName"));
            answer.put("result", state.find("bankCards", "uid", user.getString("uid")));
        }
        return answer.toJSONString();
    }

    /**
     * Why the card a new screen sends can't be the user's, or null: the signature (md5str over
     * uid and bankNum), bank, number, pay password and SMS code (when sent, or when required).
     */
    private static String cardRefusal(StubServer.Request request, State state, JSONObject user, boolean codeRequired) {
        String code = request.param("verifyCode");
        return !Sign.valid(request, request.param("uid"), request.param("bankNum")) ? "签名错误"
                : state.find("banks", "bank_id", request.param("bankId")) == null ? "请选择银行"
                : !request.param("bankNum").matches("\\d{16,19}") ? "请输入正确的银行卡号"
                : !request.param("payPwd").equals(user.getString("payPassword")) ? "支付密码错误"
                : (codeRequired || !code.isEmpty()) && !AccountRoutes.checkCode(state, user.getString("phone"), code)
                ? "验证码错误" : null;
    }

    /** The user's one card, new or in place of the one on file, with a new bind token. */
    private static void keepCard(State state, JSONObject user, String bankName, String number, String address,
            String province, String city) {
        JSONObject card = state.find("bankCards", "uid", user.getString("uid"));
        if (card == null) {
            card = new JSONObject(true);
            card.put("uid", user.getString("uid"));
            state.list("bankCards").add(card);
        }
        card.put("bank_name", bankName);
        card.put("bank_num", number);
        card.put("bank_address", address);
        card.put("province", province);
        card.put("bank_city", city);
        card.put("bind_token", UUID.randomUUID().toString());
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
            BigDecimal money = amount(request.param("money"));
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

    /** The old top-up: an order of the uid's money for the payment app ({"err_no":"0","id"}). */
    private static String payOrder(StubServer.Request request, State state) {
        JSONObject user = state.find("users", "uid", request.param("uid"));
        BigDecimal money = amount(request.param("money"));
        if (user == null || money.signum() <= 0) {
            return AccountRoutes.oldAnswer("1", user == null ? "请先登录" : "请输入正确的金额");
        }
        JSONObject answer = JSONObject.parseObject(AccountRoutes.oldAnswer("0", ""));
        answer.put("id", order(state, user, money).getString("id"));
        return answer.toJSONString();
    }

    /**
     * An order of the user's money for the payment app, kept unpaid in payOrders; the balance
     * moves only when the payment platform reports it paid.
     */
    private static JSONObject order(State state, JSONObject user, BigDecimal money) {
        JSONArray orders = state.list("payOrders");
        JSONObject order = record(user, "money", money, user.getBigDecimal("balance"));
        order.put("id", String.valueOf(orders.size() + 1));
        order.put("status", "unpaid");
        orders.add(order);
        return order;
    }

    /** The old withdrawal: uid, amount, pay password user_pass2 and code verify; err_no/err_msg. */
    private static String oldWithdraw(StubServer.Request request, State state) {
        JSONObject user = state.find("users", "uid", request.param("uid"));
        BigDecimal money = amount(request.param("amount"));
        String refused = user == null ? "请先登录"
                : money.signum() <= 0 ? "请输入正确的金额"
                : !request.param("user_pass2").equals(user.getString("payPassword")) ? "支付密码错误"
                : !AccountRoutes.checkCode(state, user.getString("phone"), request.param("verify")) ? "验证码错误" : null;
        if (refused != null) {
            return AccountRoutes.oldAnswer("1", refused);
        }
        JSONObject answer = JSONObject.parseObject(withdraw(state, user, money));
        String retCode = answer.getString("retCode");
        return AccountRoutes.oldAnswer("0000".equals(retCode) ? "0" : retCode, answer.getString("retMessage"));
    }

    private static BigDecimal amount(String money) {
        try {
            return new BigDecimal(money);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The new top-up: an unpaid order for the payment app, with what the app signs it with:
     * {"retCode":"0000","retMessage","orderNo","partnerId","signKey","notifyUrl"}.
     */
    private static String topUp(State state, JSONObject user, BigDecimal money) {
        JSONObject answer = JSONObject.parseObject(AccountRoutes.answer("0000", "订单已生成"));
        answer.put("orderNo", order(state, user, money).getString("id"));
        answer.put("partnerId", PARTNER_ID);
        answer.put("signKey", SIGN_KEY);
        answer.put("notifyUrl", NOTIFY_URL);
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
        addFundRecord(state, user, "提现", money.negate(),
                "提现至" + card.getString("bank_name") + "(尾号" + number.substring(number.length() - 4) + ")");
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

    /** Adds a change of the user's balance (already made) to its fund records, now. */
    static void addFundRecord(State state, JSONObject user, String type, BigDecimal change, String info) {
        JSONObject fund = new JSONObject(true);
        fund.put("uid", user.getString("uid"));
        fund.put("type", type);
        fund.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        fund.put("affect_money", money(change));
        fund.put("account_money", money(user.getBigDecimal("balance")));
        fund.put("info", info);
        state.list("fundRecords").add(fund);
    }

    /** An amount as the app shows it: two decimals. */
    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
