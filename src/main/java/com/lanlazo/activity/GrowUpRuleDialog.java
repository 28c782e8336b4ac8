/*
 * Passes all three arguments to RuleDialog unchanged and adds no behavior of its own.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Context;

/**
 * 成长等级规则
 */
class GrowUpRuleDialog extends RuleDialog {

    GrowUpRuleDialog(Context context, Activity activity, int layoutRes) {
        super(context, activity, layoutRes);
    }
}
