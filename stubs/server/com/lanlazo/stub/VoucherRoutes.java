/*
 * Stand-in server routes: the user's vouchers (old screens).
 */
package com.lanlazo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class VoucherRoutes {

    static void register(StubServer server) {
        server.seed("vouchers.json");
        // old voucher tabs: the uid's vouchers in one state, all on one page
        for (String kind : new String[] {"unused", "used", "overdue"}) {
            server.route("/iapi/vouchers/" + kind, (request, state) -> {
                JSONArray list = new JSONArray();
                for (Object item : state.list("vouchers")) {
                    JSONObject voucher = (JSONObject) item;
                    if (voucher.getString("uid").equals(request.param("uid"))
                            && kind.equals(kindOf(voucher))) {
                        JSONObject row = new JSONObject();
                        for (String field : new String[] {"id", "money", "end_time",
                                "verify_time", "start_time", "vou_id"}) {
                            row.put(field, voucher.getString(field));
                        }
                        list.add(row);
                    }
                }
                JSONObject answer = new JSONObject();
                answer.put("page_num", list.isEmpty() ? "0" : "1");
                answer.put("list", list);
                return answer.toJSONString();
            });
        }
    }

    /** Used once spent; otherwise overdue once its end time (unix seconds) has passed. */
    private static String kindOf(JSONObject voucher) {
        if (voucher.getBooleanValue("used")) {
            return "used";
        }
        long now = System.currentTimeMillis() / 1000;
        return voucher.getLongValue("end_time") < now ? "overdue" : "unused";
    }
}
