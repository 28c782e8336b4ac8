/*
 * Stand-in server routes: passwords (login, pay, reset, change), real name, phone, e-mail and the security settings.
 * A code checked by a find-password step lets the user's phone (the user_pass_id the next step
 * sends) reset one password.
 */
package com.lanlazo.stub;

import static com.lanlazo.stub.AccountRoutes.answer;
import static com.lanlazo.stub.AccountRoutes.checkCode;
import static com.lanlazo.stub.AccountRoutes.oldAnswer;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class PasswordRoutes {

    private static final Random random = new Random();
    private static final String ID_CARD = "\\d{15}|\\d{17}[\\dXx]";

    static void register(StubServer server) {
        server.route("/app/upwd", PasswordRoutes::upwd);
        // a code to a registered phone: the old answer, and the retCode answer of send_code
        server.route("/iapi/Sendverify/send_findpwd", (request, state) ->
                send(state, request.param("cellphone")) ? oldAnswer("0", "验证码已发送") : oldAnswer("1", "该手机号未注册"));
        server.route("/iapi/Sendverify/send_code", (request, state) ->
                send(state, request.param("cellphone")) ? answer("0000", "验证码已发送") : answer("1111", "该手机号未注册"));
        server.route("/iapi/Sendverify/decide_code", (request, state) ->
                grant(state, request) == null ? answer("1111", "验证码错误") : answer("0000", "验证成功"));
        StubServer.Route find = (request, state) -> {
            JSONObject user = grant(state, request);
            if (user == null) {
                return oldAnswer("1", "验证码错误");
            }
            JSONObject answer = JSONObject.parseObject(oldAnswer("0", "验证成功"));
            answer.put("user_pass_id", user.getString("phone"));
            return answer.toJSONString();
        };
        server.route("/iapi/Findpass/findpwd1", find);
        server.route("/iapi/Findpass/findpass2", find);
        server.route("/iapi/Findpass/find_pay_pwd", find);
        server.route("/iapi/Findpass/reset_login_pwd", (request, state) ->
                reset(state, request, "user_pass", "password"));
        server.route("/iapi/Findpass/findpa2", (request, state) ->
                reset(state, request, "user_pass2", "payPassword"));
        // change the pay password with the old one (old screens: uid, device token, user_pass2, newpwd)
        StubServer.Route change = (request, state) -> {
            JSONObject user = state.find("users", "uid", request.param("uid"));
            if (user == null) {
                return oldAnswer("1", "请先登录");
            }
            if (!request.param("user_pass2").equals(user.getString("payPassword"))) {
                return oldAnswer("2", "原支付密码错误");
            }
            if (request.param("newpwd").isEmpty()) {
                return oldAnswer("3", "请输入新支付密码");
            }
            user.put("payPassword", request.param("newpwd"));
            JSONObject answer = JSONObject.parseObject(oldAnswer("0", "支付密码修改成功"));
            answer.put("result", new JSONObject());
            return answer.toJSONString();
        };
        server.route("/iapi/Findpass/changepass2", change);
        server.route("/iapi/Findpass/reset_pay_pwd", change);
        server.route("/app/ureal", (request, state) -> {
            JSONObject user = AccountRoutes.user(request, state);
            String idCard = request.param("uidcard");
            if (user == null || !Sign.valid(request, user.getString("uid"), idCard)) {
                return answer("1002", "登录已过期，请重新登录");
            }
            if (request.param("ureal").isEmpty() || !idCard.matches(ID_CARD)) {
                return answer("1004", "请输入正确的姓名和身份证号码");
            }
            user.put("realName", request.param("ureal"));
            user.put("idCard", idCard.toUpperCase());
            return answer("0000", "实名认证成功");
        });
        server.route("/app/verifymail", (request, state) -> {
            JSONObject user = AccountRoutes.user(request, state);
            String mail = request.param("uemail");
            JSONObject answer = new JSONObject();
            answer.put("status", 0);
            if (user == null || !Sign.valid(request, user.getString("uid"), mail)) {
                answer.put("msg", "登录已过期，请重新登录");
            } else if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                answer.put("msg", "邮箱格式不正确");
            } else {
                user.put("email", mail);
                answer.put("status", 1);
                answer.put("msg", "邮箱绑定成功");
            }
            return answer.toJSONString();
        });
        // change the bound phone: a code to the user's own phone, then one to the new phone
        server.route("/iapi/Sendverify/send_validate", (request, state) -> {
            JSONObject user = state.find("users", "uid", request.param("uid"));
            String phone = request.param("cellphone");
            if (user == null) {
                return oldAnswer("1", "请先登录");
            }
            JSONObject owner = state.find("users", "phone", phone);
            if (!phone.matches("1\\d{10}") || owner != null && owner != user) {
                return oldAnswer("2", "该手机号不可用");
            }
            state.smsCodes.put(phone, code());
            return oldAnswer("0", "验证码已发送");
        });
        server.route("/iapi/member/validatephone1", (request, state) -> {
            JSONObject user = state.find("users", "uid", request.param("uid"));
            if (user == null || !user.getString("phone").equals(request.param("cellphone"))
                    || !checkCode(state, request.param("cellphone"), request.param("verify"))) {
                return oldAnswer("1", "验证码错误");
            }
            user.put("phoneChecked", true);
            return oldAnswer("0", "验证成功");
        });
        server.route("/iapi/member/validatephone2", (request, state) -> {
            JSONObject user = state.find("users", "uid", request.param("uid"));
            String phone = request.param("cellphone");
            if (user == null || !user.containsKey("phoneChecked")) {
                return oldAnswer("1", "请先验证原手机号");
            }
            if (state.find("users", "phone", phone) != null || !checkCode(state, phone, request.param("verify"))) {
                return oldAnswer("2", "验证码错误");
            }
            user.remove("phoneChecked");
            user.put("phone", phone);
            return oldAnswer("0", "手机号修改成功");
        });
    }

    /**
     * One endpoint for the passwords, switched by syoriFlg: "0" change the login password,
     * "1" set (verifyCode "0000": the first, no code) or reset the pay password, "2" change it.
     */
    private static String upwd(StubServer.Request request, State state) {
        String phone = request.param("uphone");
        String code = request.param("verifyCode");
        String flag = request.param("syoriFlg");
        JSONObject user = state.find("users", "phone", phone);
        if (!Sign.valid(request, phone, code)) {
            return answer("1009", "签名错误");
        }
        if (user == null) {
            return answer("1001", "该手机号未注册");
        }
        boolean first = "1".equals(flag) && "0000".equals(code);
        if ((first || !"1".equals(flag)) && user != AccountRoutes.user(request, state)) {
            return answer("1002", "登录已过期，请重新登录");
        }
        if (first) {
            if (!user.getString("payPassword").isEmpty()) {
                return answer("1005", "已设置支付密码");
            }
            user.put("payPassword", request.param("payPwd"));
            return answer("0000", "支付密码设置成功");
        }
        if ("0".equals(flag) && !request.param("upwd").equals(user.getString("password"))) {
            return answer("1004", "原密码错误");
        }
        if ("2".equals(flag) && !request.param("oldPayPwd").equals(user.getString("payPassword"))) {
            return answer("1004", "原支付密码错误");
        }
        if ("1".equals(flag) && !request.param("idCard").equalsIgnoreCase(user.getString("idCard"))) {
            return answer("1004", "身份证号码不正确");
        }
        if (!checkCode(state, phone, code)) {
            return answer("1003", "验证码错误");
        }
        if ("0".equals(flag)) {
            user.put("password", request.param("unpwd"));
            return answer("0000", "登录密码修改成功");
        }
        user.put("payPassword", request.param("payPwd"));
        return answer("0000", "支付密码修改成功");
    }

    /** Sends a code to a registered phone. */
    private static boolean send(State state, String phone) {
        if (state.find("users", "phone", phone) == null) {
            return false;
        }
        state.smsCodes.put(phone, code());
        return true;
    }

    private static String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** The user whose code (mobile, verify) is right, now allowed one reset; else null. */
    private static JSONObject grant(State state, StubServer.Request request) {
        JSONObject user = state.find("users", "phone", request.param("mobile"));
        if (user == null || !checkCode(state, request.param("mobile"), request.param("verify"))) {
            return null;
        }
        user.put("resetAllowed", true);
        return user;
    }

    /** Sets the field to the new password (typed twice) of the user allowed a reset (user_pass_id). */
    private static String reset(State state, StubServer.Request request, String param, String field) {
        JSONObject user = state.find("users", "phone", request.param("user_pass_id"));
        String password = request.param(param);
        if (user == null || !user.containsKey("resetAllowed")) {
            return oldAnswer("1", "请先验证手机号");
        }
        if (password.isEmpty() || !password.equals(request.param("newpwd"))) {
            return oldAnswer("2", "两次输入的密码不一致");
        }
        user.remove("resetAllowed");
        user.put(field, password);
        return oldAnswer("0", "密码重置成功");
    }
}
