/*
 * Binds an email address to the account. The next button trims the entered text and, when it is
 * non-empty, submitMailbox posts uid, the address, pkey and a digest along with the saved session
 * cookies. On status 1 the address is stored in AppConfig.email and BankCardSuccessActivity opens
 * with a "mail" extra. Other replies show the server message or a generic failure text.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.ProgressUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_binding_mailbox)
public class BindingMailBoxActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.et_maibox)
    private EditText mailboxEdit;
    @ViewInject(R.id.tv_next)
    private TextView nextButton;
    private String mailbox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        setTitleBar(this, "绑定邮箱");
        bindListeners();
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so every click refreshes mailbox; submitMailbox uses this field
        // both in its request and in its success callback.
        mailbox = mailboxEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_next:
                // Because of the trim, whitespace-only input counts as empty.
                if (mailbox.isEmpty() || "".equals(mailbox)) {
                    ToastUtils.show(this, "请输入邮箱地址");
                } else {
                    submitMailbox();
                }
                break;
            default:
                break;
        }
    }

    private void submitMailbox() {
        // Shown here and dismissed in both callbacks.
        ProgressUtils.getInstances().showProgress(this, "正在提交...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);
        params.addBodyParameter("uemail", mailbox);
        params.addBodyParameter("pkey", AppConfig.pkey);
        // The digest covers pkey, uid and the address in that order; pkey is also sent on its own
        // just above.
        params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid + mailbox));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(AppConfig.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.verifymail), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.i(this.toString(), responseInfo.result);
                // The dialog is dismissed before parsing, so a JSON error path only needs its
                // toast.
                ProgressUtils.getInstances().dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // A reply without "status" is treated as a failure with the generic text
                    // rather than throwing.
                    if (object.has("status")) {
                        if (object.getInt("status") == 1) {
                            // Updates only the in-memory AppConfig; nothing is written to
                            // preferences here.
                            AppConfig.email = mailbox;
                            Intent intent = new Intent(BindingMailBoxActivity.this, BankCardSuccessActivity.class);
                            intent.putExtra("mail", "1");
                            startActivity(intent);
                        } else {
                            ToastUtils.show(getApplication(), object.getString("msg"));
                        }
                    } else {
                        ToastUtils.show(getApplication(), getString(R.string.net_fail_info));
                    }
                } catch (JSONException e) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.net_fail_info));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure also clears the progress dialog shown in submitMailbox before
                // the toast.
                ProgressUtils.getInstances().dismiss();
                ToastUtils.show(getApplication(), getString(R.string.net_fail_info));
            }
        });
    }
}
