/*
 * Call setTitleBar after setContentView. The layout must contain title_name and top_back,
 * otherwise findViewById returns null and this throws. The back view finishes the given activity.
 */
package com.lanlazo.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jallenia.lanlazo.R;

/**
 * 新版页面的基类：布局中引入 title_bar 的页面用 setTitleBar 设置标题和返回键
 */
public class BaseActivity extends FragmentActivity {

	public void setTitleBar(final Activity activity, String title) {
		TextView titleView = (TextView) activity.findViewById(R.id.title_name);
		titleView.setText(title);
		activity.findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
