/*
 * Fetches a list of loan plans from a remote endpoint and shows them in a ListView; tapping a row
 * opens Projectdetails2 with that plan's id. onCreate shows a blocking progress dialog and then
 * calls getNet. When the GET succeeds, getNet passes the body to getJsonContent, which rebuilds
 * the shared list field and dismisses the dialog, and only then attaches a ProjectlistAdapter. A
 * network error or malformed JSON also dismisses the dialog, but no adapter is attached.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.bean.ProjectlistBean;
import com.lanlazo.utils.RoundProgressBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Projectlist2 extends Activity {
	private ProgressDialog mpro;
	private List<ProjectlistBean> list;
	private ListView pjtlist;
	private LinearLayout imageback;
	/**
	 * Overwritten for each parsed entry, so after parsing it holds the id of the last element of
	 * the data array.
	 */
	String iid;
	/**
	 * Rounds to a whole number with no grouping separators, so getView can pass the output
	 * straight to Integer.parseInt.
	 */
	DecimalFormat df2 = new DecimalFormat("#######0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectlist);
		returnView();
      // The user cannot cancel it; it stays up until getJsonContent finishes or a failure path
      // dismisses it.
      mpro = ProgressDialog.show(Projectlist2.this ,null, "正在加载...",false,false);
		pjtlist = (ListView) findViewById(R.id.pjtlistitem);
		getNet();

		pjtlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent pl = new Intent(Projectlist2.this, Projectdetails2.class);
				// The position indexes list directly because the adapter's rows follow list order
				// one to one.
				pl.putExtra("id", list.get(position).getId());

				startActivity(pl);
			}
		});

	}

	public void returnView() {
		imageback = (LinearLayout) findViewById(R.id.backk);
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Projectlist2.this.finish();

			}
		});
	}

	protected void getNet() {

		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "https://api.lender.example/iapi/index/index?type=plan",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						try {
							getJsonContent(responseInfo.result);
							// Runs only if getJsonContent returned without throwing, so getCount
							// never sees a list left half built by a parse error.
							pjtlist.setAdapter(new ProjectlistAdapter());
						} catch (JSONException e1) {
							e1.printStackTrace();
							mpro.dismiss();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("YYYYY", msg);
						mpro.dismiss();

					}
				});

	}

	/**
	 * Builds one ProjectlistBean per element of the top-level "data" array. A missing "data" key
	 * or a non-object element throws JSONException, while missing fields inside an element become
	 * empty strings through optString.
	 */
	public void getJsonContent(String str) throws JSONException {

		list = new ArrayList<ProjectlistBean>();
		JSONObject jo = new JSONObject(str);

		// 遍历data数组
		JSONArray dataArray = jo.getJSONArray("data");
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject dataObject = dataArray.getJSONObject(i);

			iid = dataObject.optString("id");
			String borrow_name = dataObject.optString("borrow_name");
			String borrow_type = dataObject.optString("borrow_type");
			String borrow_status = dataObject.optString("borrow_status");
			String borrow_duration = dataObject.optString("borrow_duration");
			String duration_type = dataObject.optString("duration_type");
			String borrow_money = dataObject.optString("borrow_money");
			String borrow_interest_rate = dataObject.optString("borrow_interest_rate");
			String repayment_type = dataObject.optString("repayment_type");
			String transfer_out = dataObject.optString("transfer_out");
			String transfer_total = dataObject.optString("transfer_total");
			String progress = dataObject.optString("progress");
			String start_time = dataObject.optString("start_time");
			String days = dataObject.optString("days");
			String Progress = dataObject.optString("progress");

			ProjectlistBean bean = new ProjectlistBean(iid, borrow_name, borrow_type, borrow_status, borrow_duration,
					duration_type, borrow_money, borrow_interest_rate, repayment_type, transfer_out, transfer_total,
					progress, start_time, days, Progress);
			list.add(bean);

		}
		// Reached only when every element parsed; after a throw, the caller's catch dismisses the
		// dialog instead.
		mpro.dismiss();
	}

	class ProjectlistAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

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
				// A recycled convertView is reused as is, and its child views are looked up again
				// on every call.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.projectlistitem, null);
			}

			TextView borrow_nameView = (TextView) convertView.findViewById(R.id.borrow_nameView);
			TextView interest_rateView = (TextView) convertView.findViewById(R.id.interest_rateView);
			TextView borrow_moneyView = (TextView) convertView.findViewById(R.id.borrow_moneyView);
			TextView borrow_durationView = (TextView) convertView.findViewById(R.id.borrow_durationView);
			TextView repayment_typeView = (TextView) convertView.findViewById(R.id.repayment_typeView);
			RoundProgressBar Progress = (RoundProgressBar) convertView.findViewById(R.id.gressbar);

			ProjectlistBean bean = list.get(position);

			borrow_nameView.setText(bean.getBorrow_name());
			interest_rateView.setText(bean.getBorrow_interest_rate());

			// Example: "12345.6" parses to 12345.6 and df2 rounds it to "12346"; that is at least
			// 10000, so integer division gives 1 and the row shows "1万". For "5000.00" the value
			// is 5000, below 10000, so the original string is shown as "5000.00元".
			Double bm = Double.parseDouble(bean.getBorrow_money());
			int b_m = Integer.parseInt(df2.format(bm));
			if (b_m < 10000) {
				borrow_moneyView.setText(bean.getBorrow_money() + "元");
			} else {
				borrow_moneyView.setText(b_m / 10000 + "万");
			}

			// Any duration_type other than exactly "month", including an empty string, is shown in
			// days.
			if ("month".equals(bean.getDuration_type())) {
				borrow_durationView.setText(bean.getBorrow_duration() + "个月");
			} else {
				borrow_durationView.setText(bean.getBorrow_duration() + "天");
			}

			// The repayment label comes from borrow_type, not from the parsed repayment_type
			// field: "1" gives a single repayment, and every other value gives monthly returns.
			String singleRepayType = "1";
			if (bean.getBorrow_type().toString().equals(singleRepayType)) {
				repayment_typeView.setText("一次性还款");
			} else {
				repayment_typeView.setText("每月返收益");
			}

			// progress must be an integer string, because it is parsed and handed to the round
			// progress bar as is.
			Progress.setProgress((Integer.parseInt(bean.getProgress())));

			return convertView;
		}

	}
}
