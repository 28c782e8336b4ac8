/*
 * Registers a new account from a phone number, password and SMS code. Every click goes through the
 * single onClick switch. The code button checks for an 11-character phone number, requests an SMS
 * code and starts a 60-second countdown. The register button validates each field and the
 * agreement checkbox, then shows a progress indicator and posts the form to a RegisterCallback
 * that holds this activity. The package-visible user fields are what saveLoginInfo copies into
 * AppConfig and the saved login data, so they must be set before it runs.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.sms.HttpHelper;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.utils.SpUtils;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

//注册页面
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    /** 注册按钮*/
    @ViewInject(R.id.tv_register)
    private TextView registerButton;
    /** 立即登录链接*/
    @ViewInject(R.id.tv_login)
    private TextView loginLink;
    /** 手机号码*/
    @ViewInject(R.id.et_phone_number)
    private EditText phoneEdit;
    /** 密码*/
    @ViewInject(R.id.et_password)
    private EditText passwordEdit;
    /** 验证码*/
    @ViewInject(R.id.et_checknum)
    private EditText checkNumEdit;
    /** 获取验证码*/
    @ViewInject(R.id.tv_get_checknum)
    TextView getCodeText;
    /** 注册声明checkbox */
    @ViewInject(R.id.cb_agreement)
    private CheckBox agreementCheck;
    /** 注册声明链接*/
    @ViewInject(R.id.tv_agreement)
    private TextView agreementLink;
    /** 返回按钮 */
    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    /** 获取验证码计时*/
    private CheckCodeTimer countDownTimer;

    /**
     * Profile values of the newly registered user. They start as null and are only read by
     * saveLoginInfo, so they need to be assigned before that call.
     */
    String userId;
    String userPhone;
    String userToken;
    String userRealName;
    String userIdCard;
    String userBankCard;
    String userRiskLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        UiUtils.setActivityStateColor(this,getResources().getColor(R.color.login_bg_orange));
        // CheckCodeTimer gets 60,000 ms in total with 1,000 ms ticks, which is a 60-second
        // countdown updated every second. It is created once here and started again on each code
        // request.
        countDownTimer = new CheckCodeTimer(this,60*1000,1000);
        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        loginLink.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        agreementLink.setOnClickListener(this);

        // The agreement checkbox has its own change listener, but the register branch still checks
        // isChecked directly before it submits.
        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login:
                //立即登录
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_register:
                //注册
                if (phoneEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(getApplicationContext(), "手机不能为空");
                    break;
                }
                if (passwordEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(getApplicationContext(), "密码不能为空");
                    break;
                }
                if(passwordEdit.getText().toString().trim().length()<6 || passwordEdit.getText().toString().trim() .length()>20){
                    ToastUtils.show(getApplicationContext(), "请输入6-20位密码");
                    break;
                }
                if (checkNumEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(getApplicationContext(), "请输入验证码");
                    break;
                }
                if(!agreementCheck.isChecked()){
                    ToastUtils.show(getApplicationContext(), "请同意示例平台注册协议");
                    break;
                }
                ProgressUtils.getInstances().showProgress(this,"正在提交中..",false);
                submitRegister();
                break;
            case R.id.tv_get_checknum:
                //获取验证码
                if(phoneEdit.length()>0){
                    if(phoneEdit.length()!=11){
                        ToastUtils.show(getApplicationContext(), "请输入正确的手机号");
                        break;
                    }
                    requestCheckCode();
                    // The countdown starts as soon as the request is issued; it does not wait for
                    // the request's result.
                    countDownTimer.start();
                }else{
                    ToastUtils.show(getApplicationContext(), "手机不能为空");
                    break;
                }
                break;
            case R.id.tv_agreement:
                //查看注册协议
                intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("titleName","用户注册协议");
                intent.putExtra("url",getString(R.string.agreement_location));
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        Map<String ,String > map = new HashMap<>();
        map.put("uphone", phoneEdit.getText().toString().trim());
        map.put("upwd", passwordEdit.getText().toString().trim());
        // idfa receives whatever getMacAddress returns, which is the empty string when the lookup
        // throws.
        map.put("idfa", getMacAddress());
        map.put("channelid",SpUtils.getPushChannelId());
        map.put("verifyCode", checkNumEdit.getText().toString());
        // md5str is the MD5 of pkey, the trimmed phone number and the trimmed password joined
        // together. It therefore matches the uphone and upwd values in the same map.
        map.put("md5str", Md5Algorithm.MD5(AppConfig.pkey + phoneEdit.getText().toString().trim()+passwordEdit.getText().toString().trim()));
        HttpHelper.post(this.toString(),this,getResources().getString(R.string.net_normal_new) + getResources().getString(R.string.reg),
                map, new RegisterCallback(this));
    }

    /**
     * Marks the user as logged in across the app by copying the user fields into the static
     * AppConfig and setting isLogin. Only uid, phone and token are passed to SpUtils.setLoginData;
     * the real name, ID card, bank card and risk level go to AppConfig alone.
     */
    final void saveLoginInfo(){
        AppConfig.uid = userId;
        AppConfig.userPhone = userPhone;
        AppConfig.token = userToken;
        AppConfig.realName = userRealName;
        AppConfig.idNo = userIdCard;
        AppConfig.bankCardNo = userBankCard;
        AppConfig.userRiskLevel = userRiskLevel;
        AppConfig.isLogin = true;
        SpUtils.setLoginData(userId,userPhone,userToken);
    }

    /**
     * 获取mac地址
     */
    public String getMacAddress(){
        // Takes the address from getLocalIp, finds the network interface that owns it and
        // hex-encodes that interface's hardware address. Any exception along the way is caught and
        // printed, and the initial empty string is returned.
        String macAddress = "";
        try {
            InetAddress inetAddress = InetAddress.getByName(getLocalIp());
            macAddress = bytesToHex(NetworkInterface.getByInetAddress(inetAddress).getHardwareAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }
    /**
     * get local ip address
     */
    public String getLocalIp(){
        // Walks the interfaces and their addresses in enumeration order and keeps the first
        // address that is not loopback; the labelled break leaves both loops at once. The result
        // may be IPv4 or IPv6, depending on that order. It returns null if no such address exists
        // or if enumeration throws SocketException.
        String localIp = null;
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            OUTER:
            while(networkInterfaceEnumeration.hasMoreElements()){
                NetworkInterface network = networkInterfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddressEnumeration = network.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        localIp = inetAddress.getHostAddress().toString();
                        break OUTER;
                    }
                }
            }
        } catch (SocketException e) {
        }
        return localIp;
    }
    /**
     * 获取验证码 网络请求
     */
    private void requestCheckCode(){
        ApiClient.sendCheckCode(this, phoneEdit.getText().toString().trim(), new CheckCodeCallback(this));
    }

    /**
     * bytes to hex string
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte is masked with 0xFF so that negative bytes map to 0–255, then padded to two
        // lowercase hex digits. For example, {0x0A, (byte)0xFF} gives "0aff", which is twice as
        // many characters as bytes. The capacity passed to the StringBuffer is only a starting
        // hint.
        StringBuffer md5str = new StringBuffer(bytes.length);
        for (byte b : bytes) {
            String hexStr = Integer.toHexString(b & 0xFF);
            if (hexStr.length() == 1) {
                md5str.append("0").append(hexStr);
            } else {
                md5str.append(hexStr);
            }
        }
        return String.valueOf(md5str);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so every way this screen closes fades out instead of using
        // the default transition. That includes the back button and the login link.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
}
