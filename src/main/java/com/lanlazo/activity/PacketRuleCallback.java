/*
 * Handles the expected-return reply. It stores it as a PacketRuleResponse, replaces the rule
 * table, sets pointRate and shows the formula-based income. A refusal falls back to the default
 * text.
 */
package com.lanlazo.activity;

import com.alibaba.fastjson.JSONObject;
import com.lanlazo.model.PacketRuleResponse;
import com.lanlazo.sms.RetCodeCallback;

/**
 * 预期收益的应答：记下奖励规则，按规则显示这笔金额的收益
 */
class PacketRuleCallback extends RetCodeCallback {

    private final ProjectdetailsActivity activity;

    PacketRuleCallback(ProjectdetailsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onAnswer(JSONObject json) {
        activity.packetDetail = json.toJavaObject(PacketRuleResponse.class);
        PacketRuleResponse.Data data = activity.packetDetail.getData();
        // Clearing and then adding refills the same list instance, so anything holding ruleTable
        // sees the new rules.
        activity.ruleTable.clear();
        activity.ruleTable.addAll(data.rules);
        activity.pointRate = data.pointRate;
        // amount goes through Double.valueOf before reaching showRuleFormula, which takes a
        // double.
        activity.showRuleFormula(data.formula, Double.valueOf(data.amount), data.interest);
    }

    @Override
    protected void onRefused(JSONObject json) {
        // The income view resets to defaultText so that a stale figure from an earlier amount is
        // not left showing.
        activity.planIncomeView.setText(activity.defaultText);
    }
}
