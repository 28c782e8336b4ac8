/*
 * Fetches the signed-in user's top-up records with an xUtils POST and shows them in an
 * ExpandableListView grouped by month. onCreate wires the back button, turns off the group
 * indicator and collapsing, creates the empty groupArray and childArray, then calls getNet. The
 * success callback fills the two lists in step, so entry i of groupArray labels the record list at
 * entry i of childArray. Only after that does it attach the inner adapter and expand every group.
 * The adapter reads both lists directly, and timeStamp2Date formats each record's seconds
 * timestamp for display.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

public class TopUprecords extends Activity {
	private LinearLayout btnreturn;
	ExpandableListView mExpandableListView;
	private List<String> groupArray;
	/**
	 * Kept parallel to groupArray: one list of record maps per all-digit key, in the same order.
	 */
	private List<List<Map<String, String>>> childArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topuprecords);
		btnreturn = (LinearLayout) findViewById(R.id.backk);
		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 初始化组件
		mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
		mExpandableListView.setGroupIndicator(null);
		// Returning true consumes every group click, so the groups expanded after loading can
		// never be collapsed by the user.
		mExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		
		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<Map<String, String>>>();
		
		getNet();
	}
	/**
	 * Posts the uid saved in the "savelogin" preferences (an empty string when absent) and the
	 * device ID as token. The xUtils callback then handles the response on the UI thread.
	 */
	protected void getNet() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences spreferences = getSharedPreferences("savelogin",
				Context.MODE_PRIVATE);
		String id = spreferences.getString("uid", "");
		RequestParams params =new RequestParams();
		params.addBodyParameter("uid",id);
		params.addBodyParameter("token",soleid);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://t.lendapp.example/iapi/Notes/capitalDetail", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("YYYYY", responseInfo.result);
				JSONObject jo = null;
				try {
					jo = new JSONObject(responseInfo.result);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}
				// A page count of "0" only shows a short notice; parsing still goes on, so an
				// empty result ends with an adapter of zero groups.
				String page_num = jo.optString("page_num");
				if("0".equals(page_num)){
					Toast.makeText(getApplicationContext(), "暂无记录", Toast.LENGTH_SHORT).show();
				}
				// Keys keep their response order, so groups appear in that order. Only all-digit
				// keys become groups; keys such as page_num are skipped.
				Map<String, String> map = parse2Map(responseInfo.result);
				for (Map.Entry<String, String> entry : map.entrySet()) {
					if (entry.getKey().matches("[0-9]+")) {
						groupArray.add(entry.getKey());
						// Each group's value is itself a JSON array of flat objects, parsed into
						// maps of string fields.
						List<Map<String, String>> listChildMap = JSON.parseObject(entry.getValue(), new TypeReference<List<Map<String, String>>>() {});
						childArray.add(listChildMap);
					}
				}
				mExpandableListView.setAdapter(new ExpandableListViewaAdapter(	TopUprecords.this));
				// getCount on an ExpandableListView counts visible rows. Since no group is
				// expanded yet, it equals the group count. It is read once before the loop, so
				// expanding groups inside the loop does not change the bound.
				int groupCount = mExpandableListView.getCount();
				for (int i = 0; i < groupCount; i++) {
					mExpandableListView.expandGroup(i);
				}
			
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("YYYYY", msg);
			}
		});
		
	}

	
	/**
	 * Returns null for null or empty input. Otherwise it parses a JSON object into a
	 * String-to-String map, and Feature.OrderedField keeps the keys in document order rather than
	 * hash order.
	 */
	public static Map<String, String> parse2Map(String jsonStr){
		return jsonStr == null || "".equals(jsonStr) ? null :
			JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){
			}, Feature.OrderedField);
	}

	/**
	 * Reads groupArray and childArray of the enclosing activity, so both must be filled before
	 * setAdapter. Ids are plain positions, and hasStableIds reports false.
	 */
	class ExpandableListViewaAdapter extends BaseExpandableListAdapter {
		Activity activity;

		public ExpandableListViewaAdapter(Activity act) {
			super();
			activity = act;
		}

		// 返回某个一级下的某个二级列表项
		public Object getChild(int groupPosition, int childPosition) {
			return childArray.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

	// 下面的语句是实现ListView里面的每一项布局
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Map<String, String> childMap = childArray.get(groupPosition).get(childPosition);

		if(convertView == null){
			// Inflated without a parent, so the layout params of the row's XML root are not
			// applied.
			convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.topuprlistitem, null);
		}
		TextView statustv = (TextView) convertView.findViewById(R.id.status);
		TextView add_timetv = (TextView) convertView.findViewById(R.id.add_time);
		TextView withdraw_feetv = (TextView) convertView.findViewById(R.id.withdraw_fee);
		TextView withdraw_moneytv = (TextView) convertView.findViewById(R.id.withdraw_money);
		// Every row shows the same fixed status text; only the time, balance (account_money) and
		// amount (charge_money) come from the record. A missing key appears as "null" through
		// string concatenation.
		statustv.setText("充值成功");
		// add_time must be a numeric seconds string; timeStamp2Date throws on a missing or
		// non-numeric value.
		add_timetv.setText(timeStamp2Date(childMap.get("add_time")));
		withdraw_feetv.setText("余额:"+childMap.get("account_money")+"元");
		withdraw_moneytv.setText(childMap.get("charge_money") +"元");

		return convertView;
	}


	public int getChildrenCount(int groupPosition) {
		return childArray.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	// 一级列表个数
	public int getGroupCount() {
		return groupArray.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			// The key needs at least six characters. Characters 0–3 become the year part and 4–5
			// the month part, so "123456" gives "1234年56月". A new TextView is built on every call,
			// and convertView is ignored.
			String string = groupArray.get(groupPosition);
			return getGenericView(string.substring(0, 4)+"年"+string.substring(4, 6)+"月");
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// 辅助函数，主要设置ListView内容展示效果
		@SuppressWarnings("deprecation")
		private TextView getGenericView(String string) {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView textView = new TextView(activity);
			textView.setLayoutParams(layoutParams);
			// Center the text vertically
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Set the text starting position
			textView.setPadding(40, 0, 0, 0);
			textView.setText(string);// 设置component值
			return textView;
		}

	}

	/**
	 * Treats time as seconds since the epoch and multiplies by 1000 for Date's milliseconds. It
	 * formats year.month.day hour:minute in the device's default time zone. Long.parseLong throws
	 * NumberFormatException on null or non-numeric input.
	 */
	@SuppressLint("SimpleDateFormat") public String timeStamp2Date(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		Long i =Long.parseLong(time);
		String d = format.format(new Date(i * 1000L));
		return d;
	}
	
}
