/*
 * Lets the user reset the payment password, using the same layout as the login-password screen:
 * phone, ID card, the new password twice and an SMS code. After injection, initPage sets the
 * title, wires the visibility toggles, clear icons and buttons, and fills in the phone for a
 * logged-in user. The code button starts a 60-second PayCodeCountDownTimer before asking ApiClient
 * for a code, and PayVerifyCodeCallback receives the answer. The next button validates all five
 * fields and posts them to the upwd endpoint, where PayResetCallback handles the result. onDestroy
 * cancels any countdown still running.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.widget.ClearIconTextWatcher;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 支付密码修改界面
 */
@ContentView(R.layout.activity_forget_password)
public class ForgetPayPasswordActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.iv_clear_verify_code)
    private ImageView clearVerifyCodeView;
    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_idcard)
    private EditText idCardEdit;
    @ViewInject(R.id.et_new_password)
    private EditText newPasswordEdit;
    @ViewInject(R.id.et_password_sure)
    private EditText passwordSureEdit;
    @ViewInject(R.id.iv_visibility_one)
    private CheckBox visibilityOneBox;
    @ViewInject(R.id.iv_visibility_two)
    private CheckBox visibilityTwoBox;
    @ViewInject(R.id.et_verify_code)
    private EditText verifyCodeEdit;
    @ViewInject(R.id.tv_getcode)
    TextView getCodeText;
    @ViewInject(R.id.tv_next)
    private TextView nextText;
    @ViewInject(R.id.iv_clear_phone)
    private ImageView clearPhoneView;
    @ViewInject(R.id.iv_clear_idcard)
    private ImageView clearIdCardView;
    @ViewInject(R.id.iv_clear_new_password)
    private ImageView clearNewPasswordView;
    @ViewInject(R.id.iv_clear_password_sure)
    private ImageView clearPasswordSureView;
    /**
     * Replaced on every code-button press and null before the first one.
     */
    private PayCodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields. initPage and everything after it rely on them being
        // non-null.
        ViewUtils.inject(this);
        initPage();
    }

    private void initPage() {
        setTitleBar(this, "忘记支付密码");
        bindListeners();
        // The phone is filled in only when AppConfig.isLogin is set. The cursor is placed after
        // the last digit.
        if (AppConfig.isLogin) {
            phoneEdit.setText(AppConfig.userPhone);
            phoneEdit.setSelection(phoneEdit.length());
        }
    }

    private void bindListeners() {
        visibilityOneBox.setOnCheckedChangeListener(this);
        visibilityTwoBox.setOnCheckedChangeListener(this);
        nextText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        // 绑定编辑框清空按钮
        EditText[] editTexts = {phoneEdit, idCardEdit, newPasswordEdit, passwordSureEdit, verifyCodeEdit};
        // Paired with editTexts by position, so the fifth icon clears the verify-code field. Both
        // arrays must keep the same order and length.
        ImageView[] iconViews = {clearPhoneView, clearIdCardView, clearNewPasswordView, clearPasswordSureView, clearVerifyCodeView};
        for (int i = 0; i < editTexts.length; i++) {
            bindClearButton(editTexts[i], iconViews[i]);
        }
    }

    /**
     * The text watcher and the click listener receive the same field, tying each clear icon to
     * exactly one edit text.
     */
    private void bindClearButton(EditText editText, ImageView clearIconView) {
        editText.addTextChangedListener(new ClearIconTextWatcher(editText, clearIconView));// 绑定文本变化
        clearIconView.setOnClickListener(new PayClearButtonClickListener(this, editText));// 绑定点击事件
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.iv_visibility_one:
                // Toggles between the visible-password and masked-password input types. The cursor
                // is reset to the end because changing the input type can move it.
                newPasswordEdit.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordEdit.setSelection(newPasswordEdit.getText().length());
                break;
            case R.id.iv_visibility_two:
                passwordSureEdit.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordSureEdit.setSelection(passwordSureEdit.getText().length());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All five fields, including the ID card, must be non-blank after trimming. Then the
            // passwords must match, and only then is the length tested. Because the fields are
            // equal by that point, measuring the confirmation alone is enough: a 6-character match
            // passes, and a 19-character match fails.
            case R.id.tv_next:// 检查完整性
                // 界面完整性检查
                if (phoneEdit.getText().toString().trim().isEmpty() || idCardEdit.getText().toString().trim().isEmpty() || newPasswordEdit.getText().toString().trim().isEmpty() || passwordSureEdit.getText().toString().trim().isEmpty() || verifyCodeEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(this, "请完善所需信息");
                    return;
                }
                // 两次输入的密码一致性检查
                if (!newPasswordEdit.getText().toString().trim().equals(passwordSureEdit.getText().toString().trim())) {
                    ToastUtils.show(this, "两次输入的密码不一致");
                    return;
                }
                // 密码长度检查(6-18)
                if (passwordSureEdit.getText().toString().trim().length() < 6 || passwordSureEdit.getText().toString().trim().length() > 18) {
                    ToastUtils.show(this, "请输入6-18位密码");
                    return;
                }
                // Reached only when validation passes, so no dialog appears for a rejected form.
                ProgressUtils.getInstances().showProgress(this, "正在提交");
                submitPayPassword();
                break;
            case R.id.tv_getcode:
                // 手机号码检测
                if (phoneEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(this, "请输入手机号码");
                    return;
                }
                // 60000 ms in total with a 1000 ms interval. The timer starts before the code
                // request is sent.
                countDownTimer = new PayCodeCountDownTimer(this, 60000, 1000);
                countDownTimer.start();
                requestVerifyCode();
                break;
        }
    }

    // 提交修改后的支付密码
    private void submitPayPassword() {
        HttpUtils httpUtils = new HttpUtils();
        // Shares AppConfig.cookieStore with the app's other HttpUtils calls so that the same
        // cookies go with the post.
        httpUtils.configCookieStore(AppConfig.cookieStore);
        RequestParams params = new RequestParams();
        params.addBodyParameter("verifyCode", verifyCodeEdit.getText().toString().trim());
        params.addBodyParameter("uphone", phoneEdit.getText().toString().trim());
        // syoriFlg is always sent as "1" from this screen.
        params.addBodyParameter("syoriFlg", "1");
        // payPwd comes from the confirmation field, which equals the new password once validation
        // has passed.
        params.addBodyParameter("payPwd", passwordSureEdit.getText().toString().trim());
        params.addBodyParameter("idCard", idCardEdit.getText().toString().trim());
        // MD5 of pkey + trimmed phone + trimmed code, in that order. The phone and code must be
        // trimmed the same way as the uphone and verifyCode values above.
        params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + phoneEdit.getText().toString().trim() + verifyCodeEdit.getText().toString().trim()));
        httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.upwd), params, new PayResetCallback(this));
    }

    // 请求验证码
    private void requestVerifyCode() {
        // The phone is trimmed just as it was for the blank check in onClick.
        ApiClient.sendVerifyCode(this, phoneEdit.getText().toString().trim(), new PayVerifyCodeCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Null if no code was ever requested. Otherwise the countdown is stopped before the
        // activity goes away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
