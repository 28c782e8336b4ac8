/*
 * Loads the user's overdue vouchers and shows them in a ListView stretched to its full content
 * height. onCreate reuses the unused-voucher layout and starts getNet. The success callback
 * rebuilds list from the "list" JSON array, attaches VouchersAdapter, and then sizes the ListView
 * to fit every row. Tapping a row passes that voucher's fields to Vouchersdetails as extras. The
 * fields id through vou_id hold values only while one record is turned into a VouchersBean.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lanlazo.bean.VouchersBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VouchersOverdue extends Activity {
	/**
	 * Null until a response arrives. It is set to an empty list before the array is read, so it is
	 * non-null whenever an adapter exists.
	 */
	private List<VouchersBean> list;
	private ListView voucherslist;
	private String id;
	private String money;
	private String time;
	private String start_time;
	private String verify_time;
	private String vou_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchersunused);
		voucherslist = (ListView) findViewById(R.id.voucherslist);
		getNet();
		// Rows exist only after the callback has attached the adapter, so list is filled by the
		// time a click arrives.
		voucherslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent pl = new Intent(VouchersOverdue.this,
						Vouchersdetails.class);
				VouchersBean vb = list.get(position);
				pl.putExtra("id", vb.getId());
				pl.putExtra("money", vb.getMoney());
				pl.putExtra("end_time", vb.getTime());
				pl.putExtra("verify_time", vb.getVerify_time());
				pl.putExtra("start_time", vb.getStart_time());
				pl.putExtra("vou_id", vb.getVou_id());
				startActivity(pl);

			}
		});

	}

	/**
	 * Sends the uid from the "savelogin" preferences (an empty string when missing) and the device
	 * ID as token.
	 */
	protected void getNet() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences spreferences = getSharedPreferences("savelogin",
				Context.MODE_PRIVATE);
		String iid = spreferences.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", iid);
		params.addBodyParameter("token", soleid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://t.lendapp.example/iapi/vouchers/overdue", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							String page_num = jo.optString("page_num");
							// A page count of "0" only shows a notice; the list is still built
							// from the "list" array.
							if ("0".equals(page_num)) {
								Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT)
										.show();
							}
							list = new ArrayList<VouchersBean>();
							// getJSONArray throws when "list" is absent or not an array. The catch
							// only prints the stack trace, leaving list empty and no adapter set.
							JSONArray listArray = jo.getJSONArray("list");
							for (int i = 0; i < listArray.length(); i++) {
								JSONObject listObject = listArray
										.getJSONObject(i);
								id = listObject.optString("id");
								money = listObject.optString("money");
								// The record's end_time is stored as the bean's time; the row
								// shows it, and it goes to the details screen as "end_time".
								// optString yields "" for missing keys.
								time = listObject.optString("end_time");
								verify_time = listObject
										.optString("verify_time");
								start_time = listObject.optString("start_time");
								vou_id = listObject.optString("vou_id");
								VouchersBean voucher = new VouchersBean(id,
										money, time, verify_time, start_time,
										vou_id);
								list.add(voucher);
							}
							voucherslist.setAdapter(new VouchersAdapter());
							// Must run after setAdapter, because it reads the adapter back from
							// voucherslist.
							setListViewHeightBasedOnChildren(voucherslist);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("YYYYY", msg);
					}
				});

	}

	class VouchersAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position itself, not the bean; code that needs the voucher indexes list
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.vouchersitem, null);
			}
			TextView idtv = (TextView) convertView.findViewById(R.id.id);
			TextView moneytv = (TextView) convertView.findViewById(R.id.money);
			TextView timetv = (TextView) convertView.findViewById(R.id.time);
			VouchersBean voucher = list.get(position);
			idtv.setText(voucher.getId());
			moneytv.setText(voucher.getMoney());
			// time must be a numeric seconds string; an empty end_time makes timeStamp2Date throw.
			timetv.setText(timeStamp2Date(voucher.getTime()));
			return convertView;
		}
	}

	/**
	 * Measures every row with unspecified specs and sums the heights plus dividers, so the
	 * ListView takes the height of all rows. It always reads voucherslist's adapter, whatever view
	 * is passed in.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		VouchersAdapter listAdapter = (VouchersAdapter) voucherslist.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 100 px with a 2 px divider give 300 + 2 × (3 − 1) = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Parses time as seconds since the epoch, converts it to milliseconds and formats
	 * year.month.day in the device's default time zone. Throws NumberFormatException for empty or
	 * non-numeric input.
	 */
	@SuppressLint("SimpleDateFormat")
	public String timeStamp2Date(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		Long i = Long.parseLong(time);
		String d = format.format(new Date(i * 1000L));
		return d;
	}

}
