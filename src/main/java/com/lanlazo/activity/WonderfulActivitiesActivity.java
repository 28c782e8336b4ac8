/*
 * Activities list screen: initView binds an ActivityListAdapter over the activities list, which
 * starts empty. loadData then posts to net_normal_new plus jingcai through HttpHelper, tagged with
 * this activity's toString(), and WonderfulActivitiesCallBack receives the reply.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.ActivityListAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.model.ActivityItem;
import com.lanlazo.sms.HttpHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_wonderful_activities)
public class WonderfulActivitiesActivity extends BaseActivity {
	@ViewInject(R.id.lv_data)
	private ListView listView;
	
	ActivityListAdapter adapter;
	List<ActivityItem> activities=new ArrayList<ActivityItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		// loadData runs after initView, so the list view already has its adapter when the request
		// is sent.
		loadData();
	}
	
	private void initView() {
		setTitleBar(this, "精彩活动");
		adapter=new ActivityListAdapter(this,activities);
		listView.setAdapter(adapter);
	}

	private void loadData(){
		requestActivities();
	}
	
	private void requestActivities(){
		HttpHelper.post(toString(),WonderfulActivitiesActivity.this, getString(R.string.net_normal_new)
				+ getString(R.string.jingcai), null, new WonderfulActivitiesCallBack(this));
	}
}
