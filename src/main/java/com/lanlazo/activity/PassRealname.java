/*
 * Shows the real-name status layout; the only behaviour is the back control, which closes the
 * activity.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;

public class PassRealname extends Activity {

	private LinearLayout btnreturn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passrealname);
		
		btnreturn = (LinearLayout) findViewById(R.id.backk);
		// finish() pops this screen and returns to whatever started it.
		btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
