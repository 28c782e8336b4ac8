/*
 * Fetches the signed-in user's used vouchers from the server, shows them in a list sized to fit
 * all its rows, and opens a detail screen for a tapped row. onCreate binds the list and calls
 * getNet, which posts the saved uid and the device ID as token. On success the response rebuilds
 * the shared list field, then a VouchersAdapter is set and the ListView height is recomputed. The
 * adapter and the click listener both read that same list by position, and rows only exist once it
 * has been filled.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class VouchersUsed extends Activity {

	/**
	 * Replaced with a new list on each successful response; the adapter and the row click both
	 * index into it by position.
	 */
	private List<VouchersBean> list;
	private ListView voucherslist;
	/**
	 * Scratch fields that getNet overwrites for every JSON entry, so after the loop they hold the
	 * last entry's values.
	 */
	private String id, time, money, verify_time, start_time, vou_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vouchersunused);

		voucherslist = (ListView) findViewById(R.id.voucherslist);
		// The request is asynchronous, so onCreate returns before list is filled and before any
		// adapter is set.
		getNet();

		voucherslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				Intent pl = new Intent(VouchersUsed.this,
						Vouchersdetails.class);
				// Row position equals list index because getView reads list.get(position)
				// directly.
				VouchersBean vb = list.get(position);
				pl.putExtra("id", vb.getId());
				pl.putExtra("money", vb.getMoney());
				// The bean's time holds the server's end_time, so it is passed under the
				// "end_time" key that Vouchersdetails reads.
				pl.putExtra("end_time", vb.getTime());
				pl.putExtra("verify_time", vb.getVerify_time());
				pl.putExtra("start_time", vb.getStart_time());
				pl.putExtra("vou_id", vb.getVou_id());

				startActivity(pl);
			}
		});
	}

	protected void getNet() {
		final TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; its value is sent as the token field.
		String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences sp = getSharedPreferences("savelogin", MODE_PRIVATE);
		// With no saved login this is empty, and the request is still sent.
		String uid = sp.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("token", soleid);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/iapi/vouchers/used", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							String page_num = jo.optString("page_num");
							// A zero page_num only triggers a toast; parsing continues, so an
							// empty "list" array gives an empty adapter, and a missing "list" key
							// throws JSONException, leaving list empty and no adapter set.
							if ("0".equals(page_num)) {
								Toast.makeText(getApplicationContext(), "暂无数据",
										Toast.LENGTH_SHORT).show();
							}
							list = new ArrayList<VouchersBean>();
							JSONArray listArray = jo.getJSONArray("list");
							for (int i = 0; i < listArray.length(); i++) {
								JSONObject listObject = listArray
										.getJSONObject(i);
								id = listObject.optString("id");
								money = listObject.optString("money");
								time = listObject.optString("end_time");
								verify_time = listObject
										.optString("verify_time");
								start_time = listObject.optString("start_time");
								vou_id = listObject.optString("vou_id");

								VouchersBean bean = new VouchersBean(id, money,
										time, verify_time, start_time, vou_id);
								list.add(bean);
							}
							// The adapter must be set before the height pass, since
							// setListViewHeightBasedOnChildren reads it back from voucherslist.
							voucherslist
									.setAdapter(new VouchersUsed.VouchersAdapter());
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

	/**
	 * 根据ListView的子项的多少，更改自身高度
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		VouchersAdapter listAdapter = (VouchersAdapter) voucherslist
				.getAdapter();
		// Null until getNet has succeeded and set an adapter.
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// Passing a null convertView forces a fresh row for each measurement, and
				// measure(0, 0) asks for its natural unconstrained size. Example: three rows of 80
				// px with a 2 px divider give 240 + 2 × 2 = 244 px.
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}

	}

	/**
	 * 将时间戳转换为时间
	 * @param timeStamp
	 */
	@SuppressLint("SimpleDateFormat")
	public String timeStamp2Date(String timeStamp) {
		String format = "yyyy.MM.dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The timestamp is taken as seconds and scaled to milliseconds, then formatted as
		// yyyy.MM.dd in the device's default time zone; an empty or non-numeric value throws
		// NumberFormatException.
		return sdf.format(new Date(Long.parseLong(timeStamp) * 1000));
	}

	/**
	 * 代金券列表
	 * 
	 */
	class VouchersAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Count follows list, which is only non-null after a successful response.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as is; every field is rewritten below, so no stale text
				// remains.
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.vouchersitem, null);
			}
			TextView id = (TextView) convertView.findViewById(R.id.id);
			TextView money = (TextView) convertView.findViewById(R.id.money);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			VouchersBean bean = list.get(position);
			id.setText(bean.getId());
			money.setText(bean.getMoney());
			// The row's date column shows the voucher's end time.
			time.setText(timeStamp2Date(bean.getTime()));

			return convertView;
		}
	}
}
