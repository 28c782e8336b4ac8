/*
 * Watches the purchase amount field. After each edit it either asks the activity for the expected
 * income of the trimmed amount or, when the field is blank, puts the activity's default text back
 * into the income view.
 */
package com.lanlazo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入购买金额时请求预期收益；清空金额时收益恢复默认
 */
class AmountTextWatcher implements TextWatcher {

    private final ProjectdetailsActivity activity;

    AmountTextWatcher(ProjectdetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String amount = s.toString().trim();
        // Whitespace-only input counts as empty, so "  " restores the default instead of sending a
        // request.
        if (amount.isEmpty()) {
            activity.planIncomeView.setText(activity.defaultText);
        } else {
            activity.requestPacketRule(amount);
        }
    }
}
