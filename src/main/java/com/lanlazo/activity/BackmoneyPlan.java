/*
 * Shows the signed-in user's repayment plan as a list grouped by month, with every group kept
 * open. onCreate sets up the list and starts getNet, which posts the saved uid and the device ID
 * to the server. The response callback fills groupArray and childArray, which stay index-aligned,
 * and then attaches the inner adapter, which reads those two outer lists directly. Tapping an item
 * opens BackmoneyPlandetails and passes along the fields that screen needs for its own request.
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

public class BackmoneyPlan extends Activity {
	/**
	 * Month keys in the order the response lists them; entry i is the header for childArray entry
	 * i.
	 */
	private List<String> groupArray;// 一级数据
	/**
	 * One list of item maps per month, appended in the same loop step as its key so the indexes
	 * line up.
	 */
	private List<List<Map<String, String>>> childArray;// 二级数据
	ExpandableListView mExpandableListView;
	private LinearLayout btnreturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backmoneyplan);
		mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
		mExpandableListView.setGroupIndicator(null);// 隐藏图标
		// Returning true consumes every group click, so a group can never be collapsed or reopened
		// by tapping; groups are opened in code once the data arrives.
		mExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});// 设置不可点击关闭、打开一级目录
		groupArray = new ArrayList<String>();// 用于存放一级目录
		childArray = new ArrayList<List<Map<String, String>>>();// 用于存放二级目录

		btnreturn = (LinearLayout) findViewById(R.id.backk);// 返回键
		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// The request is asynchronous, so the list stays empty until onSuccess fills both arrays
		// and sets the adapter.
		getNet();

		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			// 重写onChildClick方法并设置事件监听
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent pl = new Intent(BackmoneyPlan.this,
						BackmoneyPlandetails.class);
				// Item maps hold every field as a string; BackmoneyPlandetails reads these extras
				// in onCreate and sends borrow_id, investor_uid and invest_time in its request.
				Map<String, String> childMap = childArray.get(groupPosition)
						.get(childPosition);
				pl.putExtra("borrow_name", childMap.get("borrow_name"));// 借款名称
				pl.putExtra("investor_capital", childMap.get("investor_capital"));// 金额
				pl.putExtra("borrow_id", childMap.get("borrow_id"));// 借款ID
				pl.putExtra("investor_uid", childMap.get("investor_uid"));
				pl.putExtra("invest_time", childMap.get("invest_time"));

				startActivity(pl);
				// Returning false leaves the click unconsumed, so the list still handles it after
				// the new screen is started.
				return false;
			}

		});

	}

	protected void getNet() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is sent as the token; the uid comes from the "savelogin" preferences and
		// is an empty string if none was saved.
		String soleid = TelephonyMgr.getDeviceId(); // 获取用户手机的IMEI（设备ID）
		SharedPreferences rp = getSharedPreferences("savelogin", MODE_PRIVATE);
		String id = rp.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.lender.example/iapi/Notes/back", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						// 解析json数据
						JSONObject jo = null;
						try {
							jo = new JSONObject(responseInfo.result);
						} catch (JSONException e1) {
							e1.printStackTrace();
							// If the body is not valid JSON, the error is only printed and the
							// list stays empty.
							return;
						}
						String page_num = jo.optString("page_num");
						// A page count of "0" only shows a toast; parsing continues, so any month
						// keys in the body are still shown.
						if ("0".equals(page_num)) {
							Toast.makeText(getApplicationContext(), "暂无记录",
									Toast.LENGTH_SHORT).show();
						}

						// The same text is parsed again with fastjson as a flat string map;
						// Feature.OrderedField keeps keys in response order, so months appear in
						// the server's order, and nested arrays come back as their JSON text.
						Map<String, String> map = parse2Map(responseInfo.result);

						// 纯数字的键为年月，对应的值为该月的回款列表
						for (Map.Entry<String, String> entry : map.entrySet()) {

							// Only all-digit keys are months, such as "201703"; other keys such as
							// page_num fail the pattern and are skipped.
							if (entry.getKey().matches("[0-9]+")) {
								groupArray.add(entry.getKey());
								List<Map<String, String>> listChildMap = JSON
										.parseObject(
												entry.getValue(),
												new TypeReference<List<Map<String, String>>>() {
												});
								childArray.add(listChildMap);
							}

						}

						mExpandableListView
								.setAdapter(new ExpandableListViewaAdapter(
										BackmoneyPlan.this));
						// Right after setAdapter every group is collapsed, so the flat item count
						// equals the group count; because group clicks are consumed, the groups
						// expanded here stay open.
						int groupCount = mExpandableListView.getCount();
						for (int i = 0; i < groupCount; i++) {
							mExpandableListView.expandGroup(i);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the response is only logged and the list stays empty.
						Log.e("YYYYY", msg);
					}

				});
	}

	/**
	 * Returns null for a null or empty string; otherwise keeps the top-level keys in the order
	 * they appear in the text.
	 */
	public static Map<String, String> parse2Map(String jsonStr) {

		if (jsonStr != null && !"".equals(jsonStr)) {
			return JSON.parseObject(jsonStr,
					new TypeReference<Map<String, String>>() {
					}, Feature.OrderedField);
		} else {
			return null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String timeStamp2Date(String timeStamp) {
		// The timestamp is in seconds and is multiplied by 1000 to get milliseconds, e.g. "1500"
		// becomes 1,500,000 ms; it is formatted in the device's default time zone, and non-numeric
		// input throws NumberFormatException.
		long l = Long.parseLong(timeStamp);
		String date = "";

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		Date time = new Date(l * 1000);
		date = formatter.format(time);
		return date;
	}

	/**
	 * Holds no data of its own; every count and view comes from the outer groupArray and
	 * childArray.
	 */
	class ExpandableListViewaAdapter extends BaseExpandableListAdapter {

		Activity activity;

		public ExpandableListViewaAdapter(Activity activity) {
			this.activity = activity;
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
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			final Map<String, String> childMap = childArray.get(groupPosition).get(childPosition);
			// A recycled row is reused, and a row is inflated only when none is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.backmoneyplanlistitem, null);
			}
			TextView bnameTv = (TextView) convertView.findViewById(R.id.borrow_name);
			TextView investor_capitalTv = (TextView) convertView
					.findViewById(R.id.investor_capital);
			TextView borrow_interest_rateTv = (TextView) convertView
					.findViewById(R.id.borrow_interest_rate);
			TextView investor_interestTv = (TextView) convertView
					.findViewById(R.id.investor_interest);
			bnameTv.setText(childMap.get("borrow_name"));
			investor_capitalTv.setText(childMap.get("investor_capital"));
			borrow_interest_rateTv.setText(childMap.get("borrow_interest_rate"));
			investor_interestTv.setText(childMap.get("investor_interest"));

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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			String string = groupArray.get(groupPosition);

			// Assumes each key has at least six characters: "201703" is shown as "2017年03月".
			return getGenericView(string.substring(0, 4) + "年"
					+ string.substring(4, 6) + "月");
		}

		@Override
		public boolean hasStableIds() {
			// Ids are just positions, so they are not stable across data changes.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// 生成一级目录的视图
		private TextView getGenericView(String str) {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(activity);
			textView.setLayoutParams(layoutParams);
			// 设置一级目录的位置
			textView.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.LEFT);
			// Indents the month header 40 pixels from the left edge.
			textView.setPadding(40, 0, 0, 0);
			textView.setText(str);
			return textView;
		}
	}

}
