/*
 * Lets the signed-in user change the payment password by the same flow as the login-password
 * screen. A code request creates and starts a ModifyPayCountDownTimer with 60 * 1000 and 1000,
 * then calls ApiClient for AppConfig.userPhone. A submit validates the three fields and posts them
 * to the same upwd URL. The differences are the body field names oldPayPwd and payPwd and a
 * syoriFlg of "2". Replies go to callbacks built with this activity, and the timer field exists so
 * onDestroy can cancel it.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.widget.ClearIconTextWatcher;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_modify_pay_password)
public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_old_password)
    private EditText oldPasswordEdit;
    @ViewInject(R.id.et_new_password)
    private EditText newPasswordEdit;
    @ViewInject(R.id.et_verify_code)
    private EditText verifyCodeEdit;
    @ViewInject(R.id.tv_getcode)
    TextView getCodeButton;
    @ViewInject(R.id.tv_next)
    private TextView nextButton;

    @ViewInject(R.id.iv_clear_old_password)
    private ImageView clearOldPasswordIcon;
    @ViewInject(R.id.iv_clear_new_password)
    private ImageView clearNewPasswordIcon;
    @ViewInject(R.id.iv_clear_verify_code)
    private ImageView clearVerifyCodeIcon;
    private ModifyPayCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject sets the @ContentView layout and fills the @ViewInject fields. It must
        // come before initViews, or the listener setup would hit null fields.
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        setTitleBar(this, "修改支付密码");
        initListeners();
    }

    private void initListeners() {
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Fields and clear icons are matched by array index, so both arrays must list them in the
        // same order.
        EditText[] editTexts = { oldPasswordEdit, newPasswordEdit, verifyCodeEdit  };
        ImageView[] clearIcons = { clearOldPasswordIcon, clearNewPasswordIcon,
                clearVerifyCodeIcon};
        for (int i = 0; i < editTexts.length; i++ ) {
            bindClearIcon(editTexts[i], clearIcons[i]);
        }
    }

    private void bindClearIcon(EditText editText, ImageView clearButton) {
        editText.addTextChangedListener(new ClearIconTextWatcher(editText, clearButton));
        clearButton.setOnClickListener(new ModifyPayClearClickListener(this, editText));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // The first failing check shows its toast and ends the tap. Only the new password
                // gets the 6 to 18 length rule after trimming: a 19-character entry shows the
                // length toast even when all three fields are filled.
                if (oldPasswordEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(this, "旧密码不能为空");
                } else if (newPasswordEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(this, "新密码不能为空");
                } else if (verifyCodeEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(this, "验证码不能为空");
                } else if (newPasswordEdit.getText().toString().trim().length() < 6
                        || newPasswordEdit.getText().toString().trim().length() > 18){
                    ToastUtils.show(this, "请输入6-18位密码");
                }else {
                    // The progress dialog is shown before submitNewPayPassword, which only builds
                    // and sends the request.
                    ProgressUtils.getInstances().showProgress(this, "正在提交");
                    submitNewPayPassword();
                }
                break;
            case R.id.tv_getcode:
                countDownTimer = new ModifyPayCountDownTimer(this, 60 * 1000, 1000);
                countDownTimer.start();
                requestVerifyCode();
                break;
        }
    }

    private void submitNewPayPassword() {
        HttpUtils httpUtils = new HttpUtils();
        // The shared AppConfig cookie store makes the request carry the session cookies kept
        // there.
        httpUtils.configCookieStore(AppConfig.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("oldPayPwd", oldPasswordEdit.getText().toString().trim());
        params.addBodyParameter("payPwd", newPasswordEdit.getText().toString().trim());
        params.addBodyParameter("verifyCode", verifyCodeEdit.getText().toString().trim());
        params.addBodyParameter("uphone", AppConfig.userPhone);
        params.addBodyParameter("syoriFlg", "2");
        // The signature is the MD5 of AppConfig.pkey + phone + trimmed code, the same phone and
        // code posted as uphone and verifyCode.
        params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + AppConfig.userPhone + verifyCodeEdit.getText().toString().trim()));
        httpUtils.send(HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.upwd),
                params, new ModifyPaySubmitCallback(this));
    }

    private void requestVerifyCode() {
        ApiClient.sendVerifyCode(this, AppConfig.userPhone, new ModifyPaySmsCallback(this));
    }

    @Override
    protected void onDestroy() {
        // countDownTimer stays null until the code button is first tapped, hence the check.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

}
