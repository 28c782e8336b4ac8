/*
 * Shows the other1 layout and has no behaviour of its own.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jallenia.lanlazo.R;

public class OtherActivity1 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other1);				
	}	
}
