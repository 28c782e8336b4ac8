/*
 * Shows the binding-success screen. The "bankname" extra picks the case: present means a bank
 * card, absent means an email. For a card, it reloads the account info so the shared AppConfig
 * card fields describe the newly bound card. The message is then rewritten in place once that
 * answer arrives, and the complete button just closes the screen.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.HttpHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定成功："bankname" 绑定（更换）银行卡后读取服务器上的银行卡作为当前银行卡，"mail" 绑定邮箱
 */
@ContentView(R.layout.activity_bank_card_success)
public class BankCardSuccessActivity extends BaseActivity {
    @ViewInject(R.id.tv_success)
    private TextView successText;
    @ViewInject(R.id.tv_complete)
    private TextView completeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setTitleBar(this, "绑定成功");
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the extra's presence matters, not its value; BindCardCallback passes "1".
        if (getIntent().getStringExtra("bankname") != null) {
            successText.setText("银行卡绑定成功");
            loadBankCard();
        } else {
            successText.setText("邮箱绑定成功");
        }
    }

    private void loadBankCard() {
        Map<String, String> params = new HashMap<String, String>();
        // The request carries only the logged-in uid, posted to the payment_info path under the
        // net_normal base.
        params.put("uid", AppConfig.uid);
        HttpHelper.post(toString(), this, getString(R.string.net_normal) + getString(R.string.payment_info), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject info = new JSONObject(responseInfo.result);
                            // Any status other than 1 leaves the plain success text and the
                            // previous AppConfig card fields as they were.
                            if (info.getInt("status") == 1) {
                                AccountRechargeInfoCallback.keepCard(BankCardSuccessActivity.this, info);
                                // The suffix is the card number's last four characters; for
                                // example, a card ending in 6789 shows the bank name followed by
                                // （尾号6789）.
                                successText.setText("银行卡绑定成功：" + AppConfig.bankName + "（尾号"
                                        + AppConfig.bankCardNo.substring(AppConfig.bankCardNo.length() - 4) + "）");
                            }
                        } catch (JSONException e) {
                            // 银行卡下次读取账户信息时再更新
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }
}
