/*
 * Shows the activity_realmail layout, and its only behaviour is a back control that closes the
 * activity.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jallenia.lanlazo.R;

public class Realmail extends Activity {
	private ImageView btnreturn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realmail);
		//返回按钮
		btnreturn = (ImageView) findViewById(R.id.backk);
		// finish() pops this activity, returning to whichever screen started it.
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Realmail.this.finish();
			}
		});
	
	}

	

}
