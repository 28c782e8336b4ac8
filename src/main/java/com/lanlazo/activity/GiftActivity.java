/*
 * Shows one kind of gift, chosen by the int extra "giftType", by setting the title bar and icon.
 * The get button is then bound to a GetGiftClickListener built with this activity.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 福利礼包
 */
@ContentView(R.layout.activity_gift)
public class GiftActivity extends BaseActivity {
    @ViewInject(R.id.iv_gift_icon)
    private ImageView giftIcon;
    @ViewInject(R.id.tv_get)
    private TextView getButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initGift();
    }

    private void initGift() {
        // Defaults to 1 when the extra is absent. A value outside 1 to 3 matches no case, so the
        // title bar is never set and the icon keeps the layout's default, but the button is still
        // bound.
        int giftType = getIntent().getIntExtra("giftType", 1);
        switch (giftType) {
            case 1:
                setTitleBar(this, "生日礼包");
                giftIcon.setImageResource(R.drawable.pd_ic_birthday);
                break;
            case 2:
                setTitleBar(this, "节日礼包");
                giftIcon.setImageResource(R.drawable.pd_ic_gift);
                break;
            case 3:
                setTitleBar(this, "欢迎礼包");
                giftIcon.setImageResource(R.drawable.pd_ic_welcome);
                break;
        }
        bindGetButton();
    }

    private void bindGetButton() {
        getButton.setOnClickListener(new GetGiftClickListener(this));
    }
}
