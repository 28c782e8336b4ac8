/*
 * Stand-in server routes: log in and out (a session cookie "sid"), SMS codes, push channels.
 * Other route groups find the user of a request with user().
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

final class AccountRoutes {

    private static final Random random = new Random();

    static void register(StubServer server) {
        server.route("/app/ulogin", (request, state) -> {
            JSONObject user;
            if (request.params.containsKey("uphone")) {
                user = state.find("users", "phone", request.param("uphone"));
                if (user == null || !user.getString("password").equals(request.param("upwd"))) {
                    return answer("1001", "手机号或密码错误");
                }
                String sid = UUID.randomUUID().toString();
                state.sessions.put(sid, user.getString("uid"));
                request.setCookies.put("sid", sid);
            } else {
                user = user(request, state);
                if (user == null) {
                    return answer("1002", "登录已过期，请重新登录");
                }
            }
            JSONObject answer = JSONObject.parseObject(answer("0000", "登录成功"));
            answer.put("user", profile(user));
            return answer.toJSONString();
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
        return profile;
    }

    static String answer(String retCode, String retMessage) {
        JSONObject answer = new JSONObject();
        answer.put("retCode", retCode);
        answer.put("retMessage", retMessage);
        return answer.toJSONString();
    }
}
