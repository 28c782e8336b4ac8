/*
 * Shows the message screen layout and wires only its back control, which closes the activity.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallenia.lanlazo.R;
import com.lanlazo.bean.ProjectlistBean;

import java.util.List;

public class MyMessage extends Activity {
	private ProgressDialog mpro;
	private ListView pjtlist;
	private LinearLayout imageback;
	private List<ProjectlistBean> list;
	String iid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		returnView();
	}
	/**
	 * This must run after setContentView, because findViewById looks in the layout that is already
	 * set.
	 */
	public void returnView() {
		imageback = (LinearLayout) findViewById(R.id.backk);
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
