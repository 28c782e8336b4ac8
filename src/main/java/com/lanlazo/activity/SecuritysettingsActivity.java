/*
 * Shows the account security settings screen and decides where each row tap leads from the user
 * fields held statically in AppConfig. The real-name, bank-card and mailbox rows read
 * AppConfig.realName, payPwdState, bankCardNo and email at click time, so each tap uses whatever
 * values other screens have stored by then. The exit text opens a confirmation dialog anchored to
 * the bottom of the screen, and its OK button calls logout, which sends ApiClient.logout with a
 * LogoutCallback2 bound to this activity. clearUserData wipes both the in-memory AppConfig user
 * info and the persisted user data; nothing in this class calls it.
 */
package com.lanlazo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.utils.SpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 安全设置
 */
@ContentView(R.layout.activity_securitysettings)
public class SecuritysettingsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_realname)
    private RelativeLayout realnameLayout;
    @ViewInject(R.id.rl_mybank_card)
    private RelativeLayout bankCardLayout;
    @ViewInject(R.id.rl_pwd_manager)
    private RelativeLayout pwdManagerLayout;
    @ViewInject(R.id.rl_bound_mailbox)
    private RelativeLayout boundMailboxLayout;
    @ViewInject(R.id.tv_exit)
    private TextView exitText;
    @ViewInject(R.id.tv_real_name)
    private TextView realNameText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ContentView layout and fills the @ViewInject fields; it must run before
        // setupViews, or the view fields are still null when listeners are attached.
        ViewUtils.inject(this);
        setupViews();
    }

    /***
     * 初始化界面
     */
    private void setupViews() {
        setTitleBar(this, "账户设置");
        // When no real name is stored, realNameText keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(AppConfig.realName)) {
            realNameText.setText(AppConfig.realName);
        }
        bindClickListeners();
    }

    /***
     * 添加点击事件
     */
    private void bindClickListeners() {
        realnameLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        pwdManagerLayout.setOnClickListener(this);
        boundMailboxLayout.setOnClickListener(this);

        exitText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /***
     * 点击事件处理
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_realname:
                // The real-name screen opens only while no real name is stored; once one is set,
                // the user just gets a toast.
                if (TextUtils.isEmpty(AppConfig.realName)) {
                    startActivity(new Intent(SecuritysettingsActivity.this, RealnameActivity.class));
                } else {
                    ToastUtils.show(SecuritysettingsActivity.this, "您已实名认证");
                }
                break;
            case R.id.rl_mybank_card:
                // The bank card row checks its gates in a fixed order: real name, then pay
                // password, then whether a card exists. For example, with realName set and
                // payPwdState "0", the set-pay-password dialog appears; with payPwdState "1" and
                // an empty bankCardNo, BindNewBankCardActivity opens.
                if (TextUtils.isEmpty(AppConfig.realName)) {
                    // 弹出实名认证提示框
                    new RealnameAuthDialog(SecuritysettingsActivity.this, this, null, "您还未进行实名认证，立刻认证",
                            null, true, true).showDialog();
                } else {
                    // Only the exact string "0" counts as no pay password; null or any other value
                    // falls through to the card check.
                    if ("0".equals(AppConfig.payPwdState)) {
                        // 弹出设置密码提示框
                        new SetPayPwdDialog(SecuritysettingsActivity.this, this, null, "您还未设置支付密码，立刻设置", null, true,
                                true).showDialog();
                    } else {
                        // An empty card number leads to binding a new card, and a stored one leads
                        // to card management.
                        if (TextUtils.isEmpty(AppConfig.bankCardNo)) {
                            startActivity(new Intent(SecuritysettingsActivity.this, BindNewBankCardActivity.class));
                        } else {
                            startActivity(new Intent(SecuritysettingsActivity.this, ManagebankcardActivity.class));
                        }
                    }
                }
                break;
            case R.id.rl_pwd_manager:
                startActivity(new Intent(SecuritysettingsActivity.this, PasswordManagerActivity.class));
                break;
            case R.id.rl_bound_mailbox:
                // The binding screen opens only while no email is stored.
                if (TextUtils.isEmpty(AppConfig.email)) {
                    startActivity(new Intent(SecuritysettingsActivity.this, BindingMailBoxActivity.class));
                } else {
                    ToastUtils.show(SecuritysettingsActivity.this, "您已绑定过邮箱");
                }
                break;
            case R.id.tv_exit:
                showExitDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Kept as a field so the cancel button and onDestroy can dismiss it; each exit tap replaces it
     * with a new Dialog.
     */
    Dialog dialog;

    /**
     * 退出确认弹出框
     */
    private void showExitDialog() {
        View mPopView_fund = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        // The inflated dialog_exit view fills the dialog's width and wraps its height.
        dialog.setContentView(mPopView_fund, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView btnOK = (TextView) mPopView_fund.findViewById(R.id.exit_sure);
        TextView btnCancel = (TextView) mPopView_fund.findViewById(R.id.exit_cancel);
        btnOK.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logout();
            }
        });

        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the window against the bottom edge, so the
        // dialog slides up from there using the main_menu_animstyle animation.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited layout attributes to the dialog window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
        // Tapping outside the dialog dismisses it, the same as pressing cancel.
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * 进行注销操作
     */
    protected void logout() {
        // The progress indicator is shown before the request is sent, and nothing in this class
        // hides it.
        ProgressUtils.getInstances().showProgress(SecuritysettingsActivity.this, "正在处理中...");
        ApiClient.logout(SecuritysettingsActivity.this, new LogoutCallback2(this));
    }

    /**
     * Clears both the static AppConfig fields and the SharedPreferences copy, so stale user data
     * survives in neither place.
     */
    final void clearUserData() {
        AppConfig.clearUserInfo();
        SpUtils.removeUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog is null if exit was never tapped; dismissing it here keeps an open dialog from
        // outliving the activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
