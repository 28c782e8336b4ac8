/*
 * Loads the signed-in user's investment records with one POST request and shows them in an
 * ExpandableListView grouped by month. onCreate wires the back button and creates the empty group
 * and child lists, then calls getNet. The response callback appends to groupArray and childArray
 * in step, so index i of one always belongs to index i of the other, then installs the adapter and
 * expands every group. Tapping a record copies its fields into an Intent for Investmentdetails
 * under the keys that screen reads.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.jallenia.lanlazo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Investmentrecords extends Activity {

	
	private LinearLayout btnreturn;
	
	
	
	ExpandableListView mExpandableListView;
	
	/**
	 * childArray.get(i) holds the records for the month key groupArray.get(i). Both lists are only
	 * appended to in onSuccess, and the adapter and child click listener index them by the same
	 * position.
	 */
	private List<List<Map<String, String>>> childArray;
	private List<String> groupArray; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investmentrecords);
		findViewById(R.id.new_views).setVisibility(View.GONE);
		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
		// Removes the expand/collapse arrow, which would be meaningless because groups can never
		// be collapsed.
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true marks every header click as handled, so the list never toggles a
				// group and all groups stay expanded.
				return true;
			}
		});
		
		
		// Created before getNet so the callback has lists to append to; the adapter is only set
		// once data arrives.
		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<Map<String, String>>>();
		
		
		getNet();
		
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				Intent pl = new Intent(Investmentrecords.this, Investmentdetails.class);

				
				// Copies each field the details screen reads from the tapped record; a key missing
				// from the record map becomes a null extra.
				Map<String, String> childMap = childArray.get(groupPosition).get(
						childPosition);
				pl.putExtra("investor_capital", childMap.get("investor_capital"));
				pl.putExtra("borrow_money", childMap.get("borrow_money"));
				pl.putExtra("borrow_uname", childMap.get("borrow_uname"));
				pl.putExtra("borrow_interest_rate", childMap.get("borrow_interest_rate"));
				
				pl.putExtra("duration_type", childMap.get("duration_type"));
				pl.putExtra("borrow_duration", childMap.get("borrow_duration"));
				pl.putExtra("borrow_name", childMap.get("borrow_name"));
				
				pl.putExtra("add_time", childMap.get("add_time"));
				pl.putExtra("deadline", childMap.get("deadline"));
				pl.putExtra("investor_interest", childMap.get("investor_interest"));
				pl.putExtra("borrow_status", childMap.get("borrow_status"));
				pl.putExtra("borrow_type", childMap.get("borrow_type"));
				pl.putExtra("borrow_id", childMap.get("borrow_id"));
				pl.putExtra("investor_uid", childMap.get("investor_uid"));
				pl.putExtra("invest_time", childMap.get("invest_time"));
				
				
				startActivity(pl);
			// Returning false lets the list still run its default child-click handling after
			// starting the details screen.
			return false;
			}
		});
		
		
		
	}




	protected void getNet() {
		
		// The device ID is sent as the token parameter, and uid comes from the "savelogin"
		// preferences, defaulting to an empty string when none is stored.
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		
		SharedPreferences sp = getSharedPreferences("savelogin",
				Context.MODE_PRIVATE);
		 String id = sp.getString("uid", "");

		
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		
		HttpUtils http = new HttpUtils();
		// The request runs asynchronously, so getNet returns before any data is shown and the list
		// stays empty until onSuccess runs.
		http.send(HttpRequest.HttpMethod.POST,
				"https://t.example/iapi/Notes/tendout", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						
						JSONObject jo = null;
						// A body that is not valid JSON ends the callback early, leaving the list
						// without an adapter.
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}
						String page_num = jo.optString("page_num");
						// A page_num of "0" only shows a no-records toast; parsing still
						// continues, so any groups present are shown anyway.
						if ("0".equals(page_num)) {
							Toast.makeText(getApplicationContext(), "暂无记录", Toast.LENGTH_SHORT).show();
						}
						
						
						
						// parse2Map keeps the response's key order, so groups appear in the order
						// the server sent them and are not sorted.
						Map<String, String> map = parse2Map(responseInfo.result);
						// numeric keys are year-month groups (yyyyMM), each holding a list of records
						for (Map.Entry<String, String> entry : map.entrySet()) {
							// Only all-digit keys become groups; keys such as page_num are
							// skipped.
							if (entry.getKey().matches("[0-9]+")) {
								groupArray.add(entry.getKey());
								// Each group value is the JSON text of an array, parsed a second
								// time into one string map per record.
								List<Map<String, String>> listChildMap = JSON
										.parseObject(entry.getValue(),
												new TypeReference<List<Map<String, String>>>() {
												});
								childArray.add(listChildMap);
							}
						}
						
						
						
						
						
						mExpandableListView
								.setAdapter(new ExpandableListViewaAdapter(
										Investmentrecords.this));
						// No group is expanded yet, so the visible item count equals the group
						// count and each group is expanded exactly once.
						int groupCount = mExpandableListView.getCount();
						for (int i = 0; i < groupCount; i++) {
							mExpandableListView.expandGroup(i);
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure is only logged; the list stays empty and the user sees no
						// message.
						Log.e("YYYYY", msg);
					
					}
				});
		
	}



	/**
	 * Returns null for null or empty input. Otherwise it parses the top-level object with every
	 * value as a string, so nested arrays come back as JSON text for the caller to parse again.
	 * OrderedField preserves the key order.
	 */
	public static Map<String, String> parse2Map(String jsonStr) {
		if (jsonStr == null || "".equals(jsonStr)) {
			return null;
		}
		return JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
		}, Feature.OrderedField);
	}
	
	
	
	/**
	 * Reads groupArray and childArray straight from the enclosing activity without copying them,
	 * so it always reflects their current contents.
	 */
	class ExpandableListViewaAdapter extends BaseExpandableListAdapter {
		
		Activity activity;
		public ExpandableListViewaAdapter(Activity context) {
			activity = context;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childArray.get(groupPosition).get(childPosition);
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			Map<String, String> childMap = childArray.get(groupPosition).get(
					childPosition);
			
			
			
			// Reuses a recycled row when one is given and inflates a new one only otherwise. All
			// four fields are set below, so no value from an earlier record lingers.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
								R.layout.investmentlistitem, null);
			}
			
			TextView bnameTv = (TextView) convertView
					.findViewById(R.id.borrow_name);
			
			TextView investor_capitalTv = (TextView) convertView
					.findViewById(R.id.investor_capital);
			TextView borrow_interest_rateTv = (TextView) convertView
					.findViewById(R.id.borrow_interest_rate);
			
			TextView receive_interestTv = (TextView) convertView
					.findViewById(R.id.receive_interest);
			
			bnameTv.setText(childMap.get("borrow_name"));
			investor_capitalTv.setText(childMap.get("investor_capital"));
			borrow_interest_rateTv.setText(childMap.get("borrow_interest_rate"));
			receive_interestTv.setText(childMap.get("investor_interest"));
			
			return convertView;
			
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			return childArray.get(groupPosition).size();
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return groupArray.get(groupPosition);
		}
		
		@Override
		public int getGroupCount() {
			return groupArray.size();
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			String string = groupArray.get(groupPosition);
			// The key must have at least six characters. For example, "123456" splits into "1234"
			// and "56" and shows as "1234年56月". convertView is ignored, so a new header view is
			// built on each call.
			return getGenericView(string.substring(0, 4)+"年" +string.substring(4, 6)+"月");
		
		}
		
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Must return true, or taps on records would not reach the child click listener that
			// opens the details screen.
			return true;
		}
		
		/**
		 * Builds a full-width header row, left-aligned and vertically centred, with 40 px of left
		 * padding.
		 */
		private TextView getGenericView(String string) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(activity);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(40, 0, 0, 0);
			textView.setText(string);
			return textView;
		}
		
	}

	


	/**
	 * Converts a decimal string of seconds to milliseconds and formats it in the device's default
	 * time zone, so "60" becomes 60000 ms.
	 */
	@SuppressLint("SimpleDateFormat")
	public String timeStamp2Date(String timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		Date date = new Date(Long.parseLong(timeStamp) * 1000L);
		return sdf.format(date);
	}
	
}
