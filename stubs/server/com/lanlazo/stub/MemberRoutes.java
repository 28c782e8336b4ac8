/*
 * Stand-in server routes: real name, e-mail and feedback.
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONObject;

final class MemberRoutes {

    static void register(StubServer server) {
        // old real-name check: stores the name and id-card number on the user
        server.route("/iapi/member/idcheck", (request, state) -> {
            JSONObject user = state.find("users", "uid", request.param("uid"));
            if (user == null) {
                return answer("1", "请先登录");
            }
            String name = request.param("realname");
            if (name.isEmpty()) {
                return answer("2", "请输入真实姓名");
            }
            // Only the format is checked, 15 digits or 17 digits then a digit or X; the name and
            // number are stored without being matched against any record.
            if (!request.param("idcard").matches("\\d{15}|\\d{17}[\\dXx]")) {
                return answer("3", "身份证号码格式不正确");
            }
            user.put("realName", name);
            user.put("idCard", request.param("idcard").toUpperCase());
            return answer("0", "实名认证成功");
        });
        // old feedback: the contact phone comes as "message", the text as "suggestion"
        server.route("/iapi/index/suggestion", (request, state) -> {
            if (request.param("suggestion").isEmpty()) {
                return answer("1", "请输入反馈内容");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("contact", request.param("message"));
            feedback.put("content", request.param("suggestion"));
            state.list("feedback").add(feedback);
            return answer("0", "提交成功");
        });
        // new feedback: signed with md5str = MD5(pkey + contactInfo), answered with retCode
        server.route("/app/feedback", (request, state) -> {
            JSONObject answer = new JSONObject();
            if (!Sign.valid(request, request.param("contactInfo"))) {
                answer.put("retCode", "1111");
                answer.put("retMessage", "签名错误");
            } else if (request.param("message").trim().isEmpty()) {
                answer.put("retCode", "1111");
                answer.put("retMessage", "请输入反馈内容");
            } else {
                JSONObject feedback = new JSONObject();
                feedback.put("contact", request.param("contactInfo"));
                feedback.put("content", request.param("message"));
                state.list("feedback").add(feedback);
                answer.put("retCode", "0000");
                answer.put("retMessage", "感谢您的反馈");
            }
            return answer.toJSONString();
        });
    }

    private static String answer(String errNo, String errMsg) {
        JSONObject answer = new JSONObject();
        answer.put("err_no", errNo);
        answer.put("err_msg", errMsg);
        return answer.toJSONString();
    }
}
