/*
 * Stand-in server routes: register, log in and out (a session cookie "sid"), SMS codes, push
 * channels, the account, a forgotten password, and the old server's member center and avatar.
 * Other route groups find the user of a request with user().
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Random;
import java.util.UUID;

final class AccountRoutes {

    private static final Random random = new Random();

    static void register(StubServer server) {
        server.route("/app/ulogin", (request, state) -> {
            if (request.params.containsKey("uphone")) {
                JSONObject user = state.find("users", "phone", request.param("uphone"));
                if (user == null || !user.getString("password").equals(request.param("upwd"))) {
                    return answer("1001", "手机号或密码错误");
                }
                return session(request, state, user, "登录成功");
            }
            JSONObject user = user(request, state);
            if (user == null) {
                return answer("1002", "登录已过期，请重新登录");
            }
            return withUser(state, user, "登录成功");
        });
        server.route("/app/reg", (request, state) -> {
            String phone = request.param("uphone");
            if (!Sign.valid(request, phone, request.param("upwd"))) {
                return answer("1009", "签名错误");
            }
            if (state.find("users", "phone", phone) != null) {
                return answer("1002", "该手机号已注册");
            }
            if (!checkCode(state, phone, request.param("verifyCode"))) {
                return answer("1003", "验证码错误");
            }
            int uid = 0;
            for (Object other : state.list("users")) {
                uid = Math.max(uid, ((JSONObject) other).getIntValue("uid"));
            }
            JSONObject user = new JSONObject();
            user.put("uid", String.valueOf(uid + 1));
            user.put("phone", phone);
            user.put("password", request.param("upwd"));
            user.put("payPassword", "");
            user.put("realName", "");
            user.put("idCard", "");
            user.put("email", "");
            user.put("balance", java.math.BigDecimal.ZERO);
            user.put("points", 0);
            state.list("users").add(user);
            return session(request, state, user, "注册成功");
        });
        // the account of the session's user (a cookie that outlived a restart counts)
        server.route("/app/uaccount", (request, state) -> {
            JSONObject user = state.find("users", "uid", state.sessions.get(request.cookies.get("sid")));
            if (user == null || !Sign.valid(request, request.param("uid"))) {
                return answer("1002", "登录已过期，请重新登录");
            }
            return withUser(state, user, "");
        });
        server.route("/app/flpwd", (request, state) -> {
            String phone = request.param("uphone");
            JSONObject user = state.find("users", "phone", phone);
            if (!Sign.valid(request, phone, request.param("verifyCode"))) {
                return answer("1009", "签名错误");
            }
            if (user == null) {
                return answer("1001", "该手机号未注册");
            }
            if (!request.param("idCard").isEmpty() && !request.param("idCard").equalsIgnoreCase(user.getString("idCard"))) {
                return answer("1004", "身份证号码不正确");
            }
            if (!checkCode(state, phone, request.param("verifyCode"))) {
                return answer("1003", "验证码错误");
            }
            user.put("password", request.param("unpwd"));
            return answer("0000", "密码重置成功，请重新登录");
        });
        server.route("/app/ulogout", (request, state) -> {
            state.sessions.remove(request.cookies.get("sid"));
            request.setCookies.put("sid", "");
            return answer("0000", "退出成功");
        });
        // type "1": a code for registering a new phone; otherwise for a registered one
        server.route("/app/usendcode", (request, state) -> {
            String phone = request.param("uphone");
            if (!phone.matches("1\\d{10}")) {
                return answer("1001", "请输入正确的手机号");
            }
            boolean registered = state.find("users", "phone", phone) != null;
            if ("1".equals(request.param("type")) && registered) {
                return answer("1002", "该手机号已注册");
            }
            if (!"1".equals(request.param("type")) && !registered) {
                return answer("1003", "该手机号未注册");
            }
            // The six-digit code (zero-padded, so a draw of 42 becomes "000042") is only kept as
            // the phone's latest in state.smsCodes for checkCode; no text message goes out,
            // although the answer says one was sent.
            state.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return answer("0000", "验证码已发送");
        });
        server.route("/app/upush", (request, state) -> {
            JSONObject user = state.find("users", "phone", request.param("uphone"));
            if (user == null) {
                return answer("1001", "该手机号未注册");
            }
            user.put("pushChannel", request.param("channelId"));
            return answer("0000", "绑定成功");
        });
        // the old server's member pages: the user of the "uid" parameter, answers err_no/err_msg
        server.route("/iapi/member/center", (request, state) -> {
            JSONObject user = state.find("users", "uid", request.param("uid"));
            if (user == null) {
                return oldAnswer("1", "用户不存在");
            }
            JSONObject answer = JSONObject.parseObject(oldAnswer("0", ""));
            answer.put("data", account(state, user));
            return answer.toJSONString();
        });
        server.route("/iapi/Login/actlogout", (request, state) -> {
            if (state.find("users", "uid", request.param("uid")) == null) {
                return oldAnswer("1", "用户不存在");
            }
            state.sessions.values().removeIf(request.param("uid")::equals);
            return oldAnswer("0", "退出成功");
        });
        server.route("/iapi/member/update_head", (request, state) -> {
            JSONObject user = state.find("users", "uid", request.param("uid"));
            if (user == null) {
                return oldAnswer("1", "用户不存在");
            }
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(request.param("headimage"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return oldAnswer("1", "图片格式不正确");
            }
            user.put("avatar", request.param("headimage"));
            // the avatar the app shows: net_normal + get_avatar + uid + ".jpg"
            server.route(AVATARS + user.getString("uid") + ".jpg", (get, now) -> {
                JSONObject owner = now.find("users", "uid", user.getString("uid"));
                String avatar = owner == null ? null : owner.getString("avatar");
                get.contentType = "image/jpeg";
                get.body = avatar == null ? new byte[0] : Base64.getMimeDecoder().decode(avatar);
                return "";
            });
            return oldAnswer("0", "头像上传成功");
        });
        server.route("/app/agreement.html", (request, state) -> {
            request.contentType = "text/html; charset=utf-8";
            return "<html><body><h3>用户注册协议</h3><p>注册即表示您同意平台的服务条款和隐私政策。</p></body></html>";
        });
    }

    private static final String AVATARS = "/Uploads/headers/";

    /** A new session for the user: the cookie "sid" and the user's profile. */
    private static String session(StubServer.Request request, State state, JSONObject user, String message) {
        String sid = UUID.randomUUID().toString();
        state.sessions.put(sid, user.getString("uid"));
        request.setCookies.put("sid", sid);
        return withUser(state, user, message);
    }

    /** Success with the user's account under "user". */
    static String withUser(State state, JSONObject user, String message) {
        JSONObject answer = JSONObject.parseObject(answer("0000", message));
        answer.put("user", account(state, user));
        return answer.toJSONString();
    }

    /** The user's profile, bank card and money frozen by withdrawals under review. */
    static JSONObject account(State state, JSONObject user) {
        JSONObject profile = profile(user);
        JSONObject card = state.find("bankCards", "uid", user.getString("uid"));
        profile.put("bankCardNo", card == null ? "" : card.getString("bank_num"));
        profile.put("bankName", card == null ? "" : card.getString("bank_name"));
        profile.put("bankIcon", MoneyRoutes.bankIcon(state, card, "https://api.example"));
        profile.put("frozen", MoneyRoutes.money(MoneyRoutes.frozen(state, user.getString("uid"))));
        return profile;
    }

    /** The old server's answer shape. */
    static String oldAnswer(String errNo, String errMsg) {
        return pair("err_no", errNo, "err_msg", errMsg);
    }

    /** The user of the request's session cookie, else of its "uid" parameter, or null. */
    static JSONObject user(StubServer.Request request, State state) {
        String uid = state.sessions.get(request.cookies.get("sid"));
        return state.find("users", "uid", uid != null ? uid : request.param("uid"));
    }

    /** Whether the code is the last one sent to the phone; a code is good once. */
    static boolean checkCode(State state, String phone, String code) {
        boolean good = !code.isEmpty() && code.equals(state.smsCodes.get(phone));
        if (good) {
            state.smsCodes.remove(phone);
        }
        return good;
    }

    /** What the app keeps of a logged-in user. */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject();
        profile.put("uid", user.getString("uid"));
        profile.put("phone", user.getString("phone"));
        profile.put("token", user.getString("uid") + "-" + user.getString("phone"));
        profile.put("userName", user.getString("phone"));
        profile.put("userLevel", user.getIntValue("level"));
        profile.put("realName", user.getString("realName"));
        profile.put("idNo", user.getString("idCard"));
        profile.put("email", user.getString("email"));
        profile.put("payPwdState", user.getString("payPassword").isEmpty() ? "0" : "1");
        profile.put("balance", user.getBigDecimal("balance"));
        profile.put("points", user.getIntValue("points"));
        profile.put("userAvatar", user.containsKey("avatar") ? AVATARS + user.getString("uid") + ".jpg" : "");
        profile.put("userStatus", user.getOrDefault("status", "1"));
        profile.put("userRiskLevel", user.getOrDefault("riskLevel", ""));
        return profile;
    }

    static String answer(String retCode, String retMessage) {
        return pair("retCode", retCode, "retMessage", retMessage);
    }

    private static String pair(String codeName, String code, String messageName, String message) {
        JSONObject answer = new JSONObject();
        answer.put(codeName, code);
        answer.put(messageName, message);
        return answer.toJSONString();
    }
}
