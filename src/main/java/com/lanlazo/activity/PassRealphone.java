/*
 * Shows the phone number passed in the "phonenum" extra. The next button forwards it to Realphone
 * as "phonenum2" and closes this screen.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;

public class PassRealphone extends Activity {
	private LinearLayout btnreturn;
	private TextView nowphone;
	private Button btnnext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passrealphone);
		
		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//初始化控件
		nowphone = (TextView) findViewById(R.id.nowphone);
		btnnext = (Button) findViewById(R.id.btnnext);
		//获取跳转过来显示的数据
		String phonenum = getIntent().getStringExtra("phonenum");
		nowphone.setText(phonenum);
		//按钮点击事件
		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//绑定新手机号界面跳转
				Intent ii =new Intent(PassRealphone.this,Realphone.class);
				// The value is read back from the TextView and trimmed, not taken from phonenum
				// directly.
				ii.putExtra("phonenum2", nowphone.getText().toString().trim());
				startActivity(ii);
				finish();
			}
		});
	}
}
