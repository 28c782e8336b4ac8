/*
 * Top-up screen: onCreate injects the views, hides the old_views block and wires clicks and text
 * watchers, and onResume redraws the bank card row from AppConfig each time the screen returns.
 * Tapping the code button starts a 60-second countdown and asks ApiClient to send a code to
 * AppConfig.userPhone. Tapping top-up checks that amount, pay password and code are non-empty,
 * shows a progress dialog and posts them with an MD5 signature to the ucharg endpoint, and
 * TopUpCallBack takes the reply. buildPayOrder and buildRiskItem assemble a signed PayOrder from
 * orderNo, partnerId, signKey and notifyUrl, so these fields must be set before it is called.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.base.CustomDialog;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.model.UserProfile;
import com.lanlazo.pay.utils.BaseHelper;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.pay.utils.PayOrder;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.utils.ImageLoaderHelper;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
@ContentView(R.layout.activity_topup)
public class TopUpActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_topup_money)
    EditText moneyInput;
    
    @ViewInject(R.id.tv_available_balance)
    TextView balanceText;
    
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText;
    
    @ViewInject(R.id.tv_bank_num)
    private TextView bankNumText;
    
    @ViewInject(R.id.iv_bank_icon)
    private ImageView bankIcon;
    
    @ViewInject(R.id.et_pay_password)
    EditText payPasswordInput;
    
    @ViewInject(R.id.tv_getcode)
    TextView getCodeButton;
    
    @ViewInject(R.id.et_verify_code)
    private EditText verifyCodeInput;
    
    @ViewInject(R.id.tv_topup)
    private TextView topUpButton;
    
    @ViewInject(R.id.iv_clear_topupMoney)
    ImageView clearMoneyIcon;
    
    @ViewInject(R.id.iv_clear_pwd)
    ImageView clearPwdIcon;
    
    // 订单号
    String orderNo;
    
    // 商户号
    String partnerId;
    
    // 签名秘钥
    String signKey;
    
    // 通知地址
    String notifyUrl;
    
    UserProfile userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(TopUpActivity.this);
        // The injected layout carries an old_views block that this screen always hides.
        findViewById(R.id.old_views).setVisibility(View.GONE);
        initView();
    }

    // 重新加载银行信息
    private void refreshBankInfo() {
        // 使用universalimageloader获取图片
        DisplayImageOptions bankIconOpts = ImageLoaderHelper.getInstance()
                .getDisplayImageOptions(0, 0);
        // Because this runs from onResume, the icon, name and masked number follow whatever
        // AppConfig holds when the screen returns. The card number keeps only its last four
        // characters behind "****", so 1234567890123456 becomes ****3456. bankCardNo must hold at
        // least four characters, or substring throws.
        ImageLoader.getInstance().displayImage(AppConfig.bankIcon,
                bankIcon, bankIconOpts);
        // 显示银行卡名
        bankNameText.setText(AppConfig.bankName);
        // 显示银行卡号
        bankNumText.setText("****"
                + AppConfig.bankCardNo.substring(
                        AppConfig.bankCardNo.length() - 4, AppConfig.bankCardNo.length()));
    }

    private void initView() {
        setTitleBar(this, "充值");
        bindListeners();
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        topUpButton.setOnClickListener(this);
        clearMoneyIcon.setOnClickListener(this);
        clearPwdIcon.setOnClickListener(this);

        moneyInput.addTextChangedListener(new TopUpMoneyWatcher(this));
        payPasswordInput.addTextChangedListener(new TopUpPwdWatcher(this));
    }

    /**
     * 提交充值请求
     */
    private void submitTopUp() {
        // All three values are trimmed, the same way onClick trims them when it checks for empty
        // fields.
        String money = moneyInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        String payPwd = payPasswordInput.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);
        params.addBodyParameter("money", money);
        params.addBodyParameter("verifyCode", verifyCode);
        params.addBodyParameter("payPwd", payPwd);
        // 签名
        String md5Str=Md5Algorithm.MD5(AppConfig.pkey+AppConfig.uid+money);
        // md5str is the MD5 of pkey, uid and the trimmed amount joined in that order with no
        // separator. The code and password are not part of the signed string.
        params.addBodyParameter("md5str", md5Str);
        HttpUtils http = new HttpUtils();
        // Uses the shared AppConfig.cookieStore, so this request carries the same cookies as other
        // requests configured with that store.
        http.configCookieStore(AppConfig.cookieStore);
        // The URL is net_normal_new followed by ucharg. The progress dialog opened in onClick is
        // still showing while this request runs.
        http.send(HttpMethod.POST, getString(R.string.net_normal_new)
                + getString(R.string.ucharg), params, new TopUpCallBack(this));
    }

    /**
     * 显示充值成功对话框
     */
    final void showSuccessDialog() {
        // The dialog is given this activity both as its context and as its owner.
        CustomDialog dialog = new TopUpSuccessDialog(TopUpActivity.this, TopUpActivity.this,
                R.layout.dialog_topup_sucess);
        // With outside touches and back both disabled, the dialog can close only through its own
        // controls.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        // The bank row is refreshed before super.onResume, so it is already current when the
        // activity resumes.
        refreshBankInfo();
        super.onResume();
    }
    
    // 初始化消息处理的handler
    Handler handler = createHandler();
    
    /**
     * 生成处理消息的handler
     */
    private Handler createHandler() {
        // This runs during field initialisation, before onCreate, so TopUpHandler receives an
        // activity whose views are not yet injected.
        return new TopUpHandler(this);
    }

    /**
     * 生成充值订单
     */
    final PayOrder buildPayOrder() {
        // 组装参数，生成支付订单
        String dateString = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.getDefault())
                .format(new Date());
        PayOrder order = new PayOrder();
        order.setBusi_partner("101001");
        order.setName_goods("示例商品");
        order.setValid_order("100"); // 订单有效期
        // no_order and info_order both take orderNo. dt_order takes the current local time as 14
        // digits, from year to second.
        order.setNo_order(orderNo);
        MyLog.e(toString(),"timeString="+dateString);
        order.setDt_order(dateString);
        order.setNotify_url(notifyUrl);
        order.setSign_type("MD5");
        order.setId_no(AppConfig.idNo);
        order.setAcct_name(AppConfig.realName);
        // The amount goes in untrimmed here, while submitTopUp sends it trimmed.
        order.setMoney_order(moneyInput.getText().toString());
        order.setCard_no(AppConfig.bankCardNo);
        order.setInfo_order(orderNo);
        SharedPreferences pre = this.getSharedPreferences("savelogin",
                Context.MODE_PRIVATE);
        // user_id comes from the "uid" entry of the savelogin preferences, and is "" when that
        // entry is absent.
        order.setUser_id(pre.getString("uid", ""));
        order.setRisk_item(buildRiskItem());
        order.setOid_partner(partnerId);
        // 获取排序后的待签名参数串，由客户端加签
        String signedOrder = BaseHelper.sortParam(order);
        // The signature is added last, because the sorted parameter string of the finished order
        // is what gets signed with signKey. Setting any field after this line would leave the
        // signature out of date.
        order.setSign(Md5Algorithm.getInstance().sign(signedOrder,
                signKey));
        return order;
    }
    
    /**
     * 订单风控参数
     */
    private String buildRiskItem() {
        // Reads the same savelogin preferences as buildPayOrder; missing entries become "".
        SharedPreferences pre = this.getSharedPreferences("savelogin",
                Context.MODE_PRIVATE);
        String uid = pre.getString("uid", "");
        String real_name = pre.getString("real_name", "");
        String memberId = pre.getString("sfz", "");
        JSONObject jsonObject = new JSONObject();
        // The keys are literals and the values are strings, so these puts do not throw in
        // practice; the catch only satisfies the checked exception.
        try {
            jsonObject.put("frms_ware_category", "2009");
            jsonObject.put("user_info_mercht_userno", uid);
            jsonObject.put("user_info_dt_register", "13000000000");
            jsonObject.put("user_info_full_name", real_name);
            jsonObject.put("user_info_id_no", memberId);
            jsonObject.put("user_info_identify_state", "0");
            jsonObject.put("user_info_identify_type", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns the seven fields as one JSON text, which becomes the order's risk_item.
        return jsonObject.toString();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 充值
        case R.id.tv_topup:
            // The checks run in the order amount, password, code. The first empty one is toasted
            // and nothing is sent.
            if ("".equals(moneyInput.getText().toString().trim())) {
                ToastUtils.show(getApplicationContext(), "请输入金额");
            } else if ("".equals(payPasswordInput.getText().toString().trim())) {
                ToastUtils.show(getApplicationContext(), "请输入支付密码");
            } else if ("".equals(verifyCodeInput.getText().toString().trim())) {
                ToastUtils.show(getApplicationContext(), "请输入验证码");
            } else {
                // The progress dialog is shown before the request starts.
                ProgressUtils.getInstances().showProgress(this, "正在请求数据...");
                submitTopUp();
            }
            break;
        // 获取验证码
        case R.id.tv_getcode:
            // Each tap creates a new timer that runs for 60000 ms with 1000 ms ticks, and only
            // then is the code requested.
            TimeCount timeCount=new TimeCount(this, 60000, 1000);
            timeCount.start();
            requestVerifyCode();
            break;

        case R.id.iv_clear_topupMoney:
            moneyInput.setText("");
            clearMoneyIcon.setVisibility(View.GONE);
            break;

        case R.id.iv_clear_pwd:
            payPasswordInput.setText("");
            clearPwdIcon.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // The code goes to AppConfig.userPhone, not to a number typed on this screen.
        ApiClient.sendVerifyCode(TopUpActivity.this, AppConfig.userPhone, new TopUpVerifyCodeCallBack(this));
    }
}
