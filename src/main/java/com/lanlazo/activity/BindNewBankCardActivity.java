/*
 * Binds or changes the user's bank card. initViews shows the ID-card and SMS-code rows unless
 * AppConfig.bindToken is the empty string. initData masks the current card and fetches the bank
 * list into AppConfig.bankList when that list is empty. The next button branches on bindToken:
 * with an empty token the details go to MessageCheckActivity; otherwise submitNewCard posts them,
 * together with the SMS code and a digest, using the saved session cookies. The get-code button
 * starts a 60-second countdown and requests an SMS code for AppConfig.userPhone.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.BankListAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.sms.HttpHelper;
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

@ContentView(R.layout.activity_binding_new_bankcard)
public class BindNewBankCardActivity extends BaseActivity implements OnClickListener {
    /**
     * Set together, and only by the popup's item click; both are null until a bank is picked.
     */
    String bankName, bankId;
    @ViewInject(R.id.tv_realname)
    private TextView realNameView;
    @ViewInject(R.id.tv_choose_bank)
    TextView chooseBankView;
    @ViewInject(R.id.et_banknumber)
    private EditText bankNumEdit;
    @ViewInject(R.id.layout_idcard)
    private LinearLayout idCardLayout;
    @ViewInject(R.id.tv_notice)
    private TextView noticeView;
    @ViewInject(R.id.layout_verify_code)
    private LinearLayout verifyCodeLayout;
    @ViewInject(R.id.tv_idcard)
    private TextView idCardView;
    @ViewInject(R.id.et_bankaddress)
    private EditText bankAddressEdit;
    @ViewInject(R.id.et_pay_pwd)
    private EditText payPwdEdit;
    @ViewInject(R.id.et_verify_code)
    private EditText verifyCodeEdit;
    @ViewInject(R.id.tv_next)
    private TextView nextButton;
    @ViewInject(R.id.et_province)
    private EditText provinceEdit;
    @ViewInject(R.id.et_city)
    private EditText cityEdit;
    @ViewInject(R.id.tv_getcode)
    TextView getCodeButton;

    /**
     * Copied from the edit fields on a valid next tap; submitNewCard reads them, so it must run
     * after that copy.
     */
    private String bankNumber, bankAddress, payPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initViews();
        initData();
    }

    private void initData() {
        if (AppConfig.bankCardNo != null && !AppConfig.bankCardNo.equals("")) {
            // Precondition: bankCardNo has at least four characters. "6222001234" shows as
            // "**1234" in the real-name view.
            String lastFourBankNumber = AppConfig.bankCardNo.substring(AppConfig.bankCardNo.length() - 4);
            realNameView.setText("**" + lastFourBankNumber);
        }
        // 加载银行列表
        if (AppConfig.bankList.isEmpty()) {
            ProgressUtils.getInstances().showProgress(BindNewBankCardActivity.this, "正在加载");
            loadBankList();
        }
    }

    private void loadBankList() {
        HttpHelper.post(this.toString(), this, getString(R.string.net_normal_new) + getString(R.string.bankList), null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissed on both outcomes, balancing the progress dialog shown in initData.
                ProgressUtils.getInstances().dismiss();
                String response = responseInfo.result;
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 1) {
                            // Replaces the shared list only on status 1; any other status or
                            // malformed JSON leaves it as it was.
                            AppConfig.bankList = ApiClient.formatBankList(BindNewBankCardActivity.this, response);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressUtils.getInstances().dismiss();
            }
        });
    }

    private void initViews() {
        // A null bindToken makes the first test true, so the rows show then as well; only the
        // empty string hides them.
        if (!"".equals(AppConfig.bindToken) || !AppConfig.bindToken.isEmpty()) {
            // 显示信息
            idCardLayout.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
            noticeView.setText("银行卡姓名信息与认证信息一致");
            idCardView.setText(AppConfig.idNo);
        }
        setTitleBar(this, "我的银行卡");
        bindListeners();
    }

    private void bindListeners() {
        chooseBankView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_bank:
                showBankListPopup();
                break;
            case R.id.tv_next:
                // All six fields must be non-empty; the SMS code is not among them.
                if (chooseBankView.getText().toString().trim().isEmpty() || bankNumEdit.getText().toString().trim().isEmpty() || bankAddressEdit.getText().toString().trim().isEmpty() || payPwdEdit.getText().toString().trim().isEmpty()
                        || provinceEdit.getText().toString().trim().isEmpty() || cityEdit.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(this, "请完善所需信息");
                } else {
                    bankNumber = bankNumEdit.getText().toString().trim();
                    bankAddress = bankAddressEdit.getText().toString().trim();
                    payPassword = payPwdEdit.getText().toString().trim();
                    // An empty bindToken hands everything to MessageCheckActivity, including
                    // province and city, which submitNewCard does not send.
                    if ("".equals(AppConfig.bindToken)) {
                        String province = provinceEdit.getText().toString().trim();
                        String city = cityEdit.getText().toString().trim();
                        Intent intent = new Intent(this, MessageCheckActivity.class);
                        intent.putExtra("bankId", bankId);
                        intent.putExtra("bankNum", bankNumber);
                        intent.putExtra("bankName", bankName);
                        intent.putExtra("bankAddress", bankAddress);
                        intent.putExtra("payPwd", payPassword);
                        intent.putExtra("province", province);
                        intent.putExtra("city", city);
                        startActivity(intent);
                    } else {
                        ProgressUtils.getInstances().showProgress(this, "正在提交...");
                        // 提交换卡请求
                        submitNewCard();
                    }

                }
                break;
            case R.id.tv_getcode:
                // The timer starts before the request, so the button locks for 60 seconds whatever
                // the reply.
                new MyCount(60000, 1000).start();
                sendVerifyCode();
                break;
            default:
                break;
        }
    }

    private void submitNewCard() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppConfig.uid);
        params.addBodyParameter("bankId", bankId);
        params.addBodyParameter("bankNum", bankNumber);
        params.addBodyParameter("bankAddress", bankAddress);
        params.addBodyParameter("payPwd", payPassword);
        params.addBodyParameter("verifyCode", verifyCodeEdit.getText().toString().trim());
        // The digest covers pkey, uid and the card number joined in this order; changing any of
        // the three, or their order, changes md5str.
        params.addBodyParameter("md5str", Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid + bankNumber));
        HttpUtils httpUtils = new HttpUtils();
        // Uses the cookie store that FtdApplication restored at start, so the request carries the
        // saved session.
        httpUtils.configCookieStore(AppConfig.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.net_normal_new) + getString(R.string.uChangeCard), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressUtils.getInstances().dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object.getInt("status") == 1) {
                        Intent intent = new Intent(BindNewBankCardActivity.this, BankCardSuccessActivity.class);
                        // Marks the success with a "bankname" extra of "1"; the mailbox screen
                        // opens the same activity with a "mail" extra.
                        intent.putExtra("bankname", "1");
                        startActivity(intent);
                    } else {
                        ToastUtils.show(getApplication(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.net_fail_info));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressUtils.getInstances().dismiss();
                ToastUtils.show(getApplication(), getString(R.string.net_fail_info));
            }
        });
    }

    private void showBankListPopup() {
        View popView = getLayoutInflater().inflate(R.layout.change_list_popupwindow, null, false);
        ListView bankListView = (ListView) popView.findViewById(R.id.change_listview);
        bankListView.setAdapter(new BankListAdapter(getApplicationContext(), AppConfig.bankList));

        // Width and height both equal the field's width, and the popup opens over the field at its
        // screen position.
        final PopupWindow popupWindow = new PopupWindow(popView, chooseBankView.getWidth(), chooseBankView.getWidth(), true);

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseBankView.setText(AppConfig.bankList.get(position).getBankName());
                // The stored name and id come from the same list entry, so they always match each
                // other.
                bankName = AppConfig.bankList.get(position).getBankName();
                bankId = AppConfig.bankList.get(position).getBankId();
                chooseBankView.setBackgroundResource(R.drawable.change_bank_list_close);
                popupWindow.dismiss();
            }
        });
        int[] location = new int[2];
        chooseBankView.getLocationOnScreen(location);
        popupWindow.showAtLocation(chooseBankView, Gravity.NO_GRAVITY, location[0], location[1]);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    chooseBankView.setBackgroundResource(R.drawable.change_bank_list_close);
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Inner class so that it can reach getCodeButton; it keeps a reference to the activity until
     * it finishes.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            getCodeButton.setText("获取短信验证码");
            getCodeButton.setTextColor(Color.WHITE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            // Integer division: 59400 ms left shows "59秒后重试".
            getCodeButton.setText(millisUntilFinished / 1000 + "秒后重试");
            getCodeButton.setTextColor(Color.parseColor("#848484"));
        }
    }

    private void sendVerifyCode() {
        ApiClient.sendVerifyCode(this, AppConfig.userPhone, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.i(this.toString(), responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String status = object.getString("retCode");
                    String msg = object.getString("retMessage");
                    // Both retCode cases show retMessage; only a JSON error shows the generic
                    // failure text.
                    if ("0000".equals(status)) {
                        ToastUtils.show(getApplication(), msg);
                    } else {
                        ToastUtils.show(getApplication(), msg);
                    }
                } catch (JSONException e) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.net_fail_info));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(getApplicationContext(), getString(R.string.net_fail_info));
            }
        });
    }

}
