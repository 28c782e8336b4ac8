/*
 * One screen serves several help topics: the "helpType" extra chooses which of two sections is
 * visible, and the title is always "新手必读".
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help_center_detail)
public class HelpCenterDetailActivity extends BaseActivity {

    @ViewInject(R.id.ll_greenhand)
    private LinearLayout greenhandLayout;

    @ViewInject(R.id.ll_introduce)
    private LinearLayout introduceLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        setTitleBar(HelpCenterDetailActivity.this,"新手必读");
        // A missing extra defaults to 1, so the greenhand section shows. Any value other than 1 or
        // 2 skips both branches and leaves both sections as the layout sets them.
        int type = getIntent().getIntExtra("helpType",1);
        if (type == 1){
            greenhandLayout.setVisibility(View.VISIBLE);
            introduceLayout.setVisibility(View.GONE);
        } else if (type == 2){
            greenhandLayout.setVisibility(View.GONE);
            introduceLayout.setVisibility(View.VISIBLE);
        }

    }
}
