/*
 * Shows the user's growth level: the int extra "userLevel" picks how many level badges, connecting
 * lines and labels switch to their lit images and highlight colour. The xUtils @ContentView sets
 * the layout, and ViewUtils.inject fills the annotated fields, so inject must run before
 * updateLevel touches any view. The back arrow closes the screen and the rule text opens a details
 * dialog, both routed through this class's onClick.
 */
package com.lanlazo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @ClassName: GrowUpActivity
 * @PackageName com.lanlazo.activity
 */
@ContentView(R.layout.activity_grow_up)
public class GrowUpActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled by ViewUtils.inject and null until that call runs in onCreate.
     */
    @ViewInject(R.id.btnreturn) private ImageView iv_back;

    @ViewInject(R.id.rule_introduction) private TextView tv_rule;

    @ViewInject(R.id.tv_userLevel) private TextView tv_userlevel;

    /**
     * The badge images, the label texts and the line images are paired by number: level n lights
     * items 1 through n of each row.
     */
    @ViewInject(R.id.iv_v1) private ImageView iv_v1;

    @ViewInject(R.id.iv_v2) private ImageView iv_v2;

    @ViewInject(R.id.iv_v3) private ImageView iv_v3;

    @ViewInject(R.id.iv_v4) private ImageView iv_v4;

    @ViewInject(R.id.tv_v1) private TextView tv_v1;

    @ViewInject(R.id.tv_v2) private TextView tv_v2;

    @ViewInject(R.id.tv_v3) private TextView tv_v3;

    @ViewInject(R.id.tv_v4) private TextView tv_v4;

    @ViewInject(R.id.iv_line_one) private ImageView iv_one;

    @ViewInject(R.id.iv_line_two) private ImageView iv_two;

    @ViewInject(R.id.iv_line_three) private ImageView iv_three;

    @ViewInject(R.id.iv_line_four) private ImageView iv_four;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled here, and updateLevel must come after because it dereferences
        // them.
        ViewUtils.inject(this);
        updateLevel();
    }

    private void updateLevel(){
        // Tints the status bar to match the top bar.
        UiUtils.setActivityStateColor(this,getResources().getColor(R.color.grow_up_topbar_bg));
        // A missing extra gives 0, which matches no case, so every badge, line and label keeps its
        // unlit layout state.
        int level = getIntent().getIntExtra("userLevel",0);

        // Each case repeats the one before plus one more item. For example, level 3 lights v1–v3,
        // lines one–three and labels 1–3 while v4 stays unlit; values outside 1–4 change nothing.
        switch (level){
            case 1:
                tv_userlevel.setText("LV_1大众");
                iv_v1.setImageResource(R.drawable.vip1_light);
                iv_one.setImageResource(R.drawable.cutting_orange_line);
                tv_v1.setTextColor(Color.parseColor("#ff4e00"));

                break;
            case 2:
                tv_userlevel.setText("LV_2黄金");

                iv_v1.setImageResource(R.drawable.vip1_light);
                iv_v2.setImageResource(R.drawable.vip2_light);

                iv_one.setImageResource(R.drawable.cutting_orange_line);
                iv_two.setImageResource(R.drawable.cutting_orange_line);

                tv_v1.setTextColor(Color.parseColor("#ff4e00"));
                tv_v2.setTextColor(Color.parseColor("#ff4e00"));
                break;
            case 3:
                tv_userlevel.setText("LV_3铂金");
                iv_v1.setImageResource(R.drawable.vip1_light);
                iv_v2.setImageResource(R.drawable.vip2_light);
                iv_v3.setImageResource(R.drawable.vip3_light);

                iv_one.setImageResource(R.drawable.cutting_orange_line);
                iv_two.setImageResource(R.drawable.cutting_orange_line);
                iv_three.setImageResource(R.drawable.cutting_orange_line);

                tv_v1.setTextColor(Color.parseColor("#ff4e00"));
                tv_v2.setTextColor(Color.parseColor("#ff4e00"));
                tv_v3.setTextColor(Color.parseColor("#ff4e00"));
                break;
            case 4:
                tv_userlevel.setText("LV_4钻石");

                iv_v1.setImageResource(R.drawable.vip1_light);
                iv_v2.setImageResource(R.drawable.vip2_light);
                iv_v3.setImageResource(R.drawable.vip3_light);
                iv_v4.setImageResource(R.drawable.vip4_light);

                iv_one.setImageResource(R.drawable.cutting_orange_line);
                iv_two.setImageResource(R.drawable.cutting_orange_line);
                iv_three.setImageResource(R.drawable.cutting_orange_line);
                iv_four.setImageResource(R.drawable.cutting_orange_line);

                tv_v1.setTextColor(Color.parseColor("#ff4e00"));
                tv_v2.setTextColor(Color.parseColor("#ff4e00"));
                tv_v3.setTextColor(Color.parseColor("#ff4e00"));
                tv_v4.setTextColor(Color.parseColor("#ff4e00"));

                break;
        }
        // The switch never returns early, so listeners are bound for every level, including
        // unmatched ones.
        bindListeners();
    }

    private void bindListeners(){
        iv_back.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two ids registered in bindListeners can arrive here.
        switch (v.getId()){
            case R.id.btnreturn:
                finish();
                break;
            case R.id.rule_introduction:
                showRuleDialog();
                break;
        }
    }

    private void showRuleDialog(){
        // A new dialog on the dialog_growup_details layout is built and shown on every tap of the
        // rule text.
        GrowUpRuleDialog dialog = new GrowUpRuleDialog(this,this,R.layout.dialog_growup_details);
        dialog.show();
    }
}
