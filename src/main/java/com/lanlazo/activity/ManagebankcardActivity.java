/*
 * Shows the user's bound bank card: its icon, background image, bank name and card number. All of
 * them are read from static AppConfig fields, and the images are loaded with Universal Image
 * Loader.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.utils.ImageLoaderHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@ContentView(R.layout.activity_managebankcard)
public class ManagebankcardActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_background)
    private ImageView backgroundImage;
    @ViewInject(R.id.iv_bank_icon)
    private ImageView bankIcon;
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText;
    @ViewInject(R.id.tv_bank_num)
    private TextView bankNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume rather than onCreate means that AppConfig values changed while
        // another screen was on top appear when the user returns.
        refreshBankCard();
    }

    private void refreshBankCard() {
        // Both image loads reuse the same display options object.
        DisplayImageOptions options = ImageLoaderHelper.getInstance().getDisplayImageOptions(0, 0);
        ImageLoader.getInstance().displayImage(AppConfig.bankIcon, bankIcon, options);
        ImageLoader.getInstance().displayImage(AppConfig.bankBackground, backgroundImage, options);
        // The text fields take the AppConfig values as they are at resume time; nothing here
        // formats or masks the card number.
        bankNameText.setText(AppConfig.bankName);
        bankNumText.setText(AppConfig.bankCardNo);
    }

    private void initTitle() {
        setTitleBar(this, "我的银行卡");
        initListeners();
    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

}
