/*
 * Shows the instalment schedule of one investment opened from BackmoneyPlan. onCreate reads the
 * borrow name, amount and request keys from the intent and then calls getNet. getNet posts those
 * keys with the device ID, turns each element of the "info" array into a BackmoneyPlanBean and
 * binds the list. It then resizes the ListView so every row is laid out at once. Each row shows
 * the period number, the due date, the amount received and the remaining amount, computed from the
 * bean's string fields.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lanlazo.bean.BackmoneyPlanBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackmoneyPlandetails extends Activity {
	private ListView bmpdlist;
	private TextView tv_borrow_name1, tv_borrow_name2, tv_investor_capital;
	private List<BackmoneyPlanBean> list;
	private LinearLayout btnreturn;
	/**
	 * Copied from the intent in onCreate and sent as the request body in getNet.
	 */
	private String borrow_id, invest_time, investor_uid;

	/**
	 * Always prints two decimals and at least one integer digit: 0.5 becomes "0.50" and 1234.567
	 * becomes "1234.57".
	 */
	DecimalFormat df = new DecimalFormat("#######0.00");// 格式化小数，不足的补0

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backmoneyplandetails);

		btnreturn = (LinearLayout) findViewById(R.id.backk);// 返回按钮
		btnreturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bmpdlist = (ListView) findViewById(R.id.bmpdlist);// 列表视图
		tv_borrow_name1 = (TextView) findViewById(R.id.borrow_name1);// 借款名称
		tv_borrow_name2 = (TextView) findViewById(R.id.borrow_name2);// 借款名称
		tv_investor_capital = (TextView) findViewById(R.id.investor_capital);// 投资金额

		Intent i = getIntent();// 获取从上一页面传递过来的数据
		String borrow_name = i.getStringExtra("borrow_name");
		String investor_capital = i.getStringExtra("investor_capital");
		borrow_id = i.getStringExtra("borrow_id");
		invest_time = i.getStringExtra("invest_time");
		investor_uid = i.getStringExtra("investor_uid");

		tv_borrow_name1.setText(borrow_name);
		tv_borrow_name2.setText(borrow_name);
		tv_investor_capital.setText(investor_capital);

		// Must run after the intent fields are stored, because the request body is built from
		// them.
		getNet();
	}

	protected void getNet() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String soleid = TelephonyMgr.getDeviceId(); // 获取用户手机的IMEI（设备ID）
		RequestParams params = new RequestParams();

		params.addBodyParameter("borrow_id", borrow_id);
		params.addBodyParameter("token", soleid);
		params.addBodyParameter("investor_uid", investor_uid);
		params.addBodyParameter("invest_time", invest_time);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.lender.example/iapi/Detail/getback_detail", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							String page_num = jo.optString("page_num");
							// A page count of "0" only shows a toast; the "info" array is still
							// read below.
							if ("0".equals(page_num)) {
								Toast.makeText(getApplicationContext(), "暂无数据",
										Toast.LENGTH_SHORT).show();
							}

							// A new list is made for each response, and the adapter reads this
							// field directly.
							list = new ArrayList<BackmoneyPlanBean>();
							// If "info" is missing, getJSONArray throws a JSONException, which is
							// caught below; the list is then empty and no adapter is set.
							JSONArray listArray = jo.getJSONArray("info");
							for (int i = 0; i < listArray.length(); i++) {
								JSONObject listObject = listArray
										.getJSONObject(i);
								String sort_order = listObject
										.optString("sort_order");// 当前期数，当前第几期
								String total = listObject.optString("total");// 总期数
								String deadline = listObject
										.optString("deadline");// 预计还款日期
								String receive_capital = listObject
										.optString("receive_capital");// 已收本金
								String receive_interest = listObject
										.optString("receive_interest");// 已收利息
								String capital = listObject.optString("capital");// 待收本金
								String interest = listObject
										.optString("interest");// 待收利息
								String interest_fee = listObject
										.optString("interest_fee");// 利息管理费
								String vouchers = listObject
										.optString("vouchers");// 待收红包
								// All values stay strings here and are only parsed as numbers in
								// getView.
								BackmoneyPlanBean bean = new BackmoneyPlanBean(
										sort_order, total, deadline,
										receive_capital, receive_interest,
										capital, interest, interest_fee,
										vouchers);
								list.add(bean);
							}
							bmpdlist.setAdapter(new BackmoneyPlandetailsAdapter());
							// Must follow setAdapter, because the height is measured from the
							// adapter's rows.
							setListViewHeightBasedOnChildren(bmpdlist);

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("YYYYY", msg);
					}
				});
	}

	/**
	 * 动态设置ListView的高度
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		BackmoneyPlandetailsAdapter listAdapter = (BackmoneyPlandetailsAdapter) bmpdlist
				.getAdapter();
		// The adapter is taken from bmpdlist, not from the parameter, and is null until the first
		// successful response.
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}

			// Each row is built fresh and measured with 0,0, which means unspecified, so it gets
			// its natural height. The total is the row sum plus one divider between each pair:
			// three 120px rows with a 2px divider give 364.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public String timeStamp2Date(String timeStamp) {
		// Same seconds-to-milliseconds conversion as in BackmoneyPlan, but the output is the date
		// only, as yyyy.MM.dd.
		long l = Long.parseLong(timeStamp);
		String date = "";

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Date time = new Date(l * 1000);
		date = formatter.format(time);
		return date;
	}

	class BackmoneyPlandetailsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and a row is inflated only when none is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.backmoneydetailsitem, null);
			}
			TextView tv_backmoney_periods = (TextView) convertView
					.findViewById(R.id.backmoney_periods);// 第几期
			TextView tv_deadline = (TextView) convertView
					.findViewById(R.id.deadline);// 预计还款日期
			TextView tv_yishou = (TextView) convertView
					.findViewById(R.id.yishou);// 已收本息
			TextView tv_shengyu = (TextView) convertView
					.findViewById(R.id.shengyu);// 剩余本息
			BackmoneyPlanBean bean = list.get(position);
			// For example, sort_order "3" and total "12" show "第3/12期".
			tv_backmoney_periods.setText("第" + bean.getSort_order() + "/"
					+ bean.getTotal() + "期");// 第几期
			tv_deadline.setText(timeStamp2Date(bean.getDeadline()));// 预计还款日期，时间戳转换成日期
			// Every amount field must be a numeric string, or parseDouble throws.
			tv_yishou.setText(df.format(Double.parseDouble(bean.getReceive_capital())
					+ Double.parseDouble(bean.getReceive_interest())));// 已收本金+利息
			Double Capital = Double.parseDouble(bean.getCapital());
			Double Interest = Double.parseDouble(bean.getInterest());
			Double Receive_capital = Double.parseDouble(bean
					.getReceive_capital());
			Double Receive_interest = Double.parseDouble(bean
					.getReceive_interest());
			Double Interest_fee = Double.parseDouble(bean.getInterest_fee());
			Double Vouchers = Double.parseDouble(bean.getVouchers());
			// 待收本金 + 待收利息 - 已收本金 - 已收利息 - 利息管理费 - 待收红包 = 剩余本息
			Double shengyu = Capital + Interest - Receive_capital
					- Receive_interest - Interest_fee - Vouchers;
			// For example, capital 1000, interest 50, nothing received, fee 5 and vouchers 0 give
			// 1045, shown as "1045.00".
			tv_shengyu.setText(df.format(shengyu)+"");
			return convertView;
		}

	}

}
