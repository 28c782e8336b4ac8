/*
 * Lists lending projects. onCreate shows a blocking progress dialog and starts a POST request, and
 * getJsonContent turns the response's data array into ProjectlistBean entries. The inner adapter
 * renders each entry as a row with name, rate, amount, term, repayment kind and a round progress
 * bar. The dialog is dismissed on request failure, on a parse error, or at the end of a successful
 * parse. Tapping a row opens Projectdetails with that project's id.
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
import android.widget.Button;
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

public class Projectlist extends Activity {
	private List<ProjectlistBean> list;
	private LinearLayout imageback;
	private ListView pjtlist;
	/**
	 * Rounds to a whole number with no decimals; it is used to turn the amount string into an int.
	 */
	DecimalFormat df2 = new DecimalFormat("#######0");
	/**
	 * This is overwritten for every parsed item, so it ends up holding the last item's id; rows
	 * use the id in their own bean.
	 */
	String iid;
	private ProgressDialog mpro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectlist);
		returnView();
		
		
    	// The dialog is not cancelable, so the user cannot close it and every outcome of the
    	// request has to call dismiss.
    	mpro = ProgressDialog.show(Projectlist.this,
                null, "正在加载...", false, false);
		
		pjtlist = (ListView) findViewById(R.id.pjtlistitem);
		getNet();
		
		// 点击项目列表，进入对应ID的项目详情页面
		pjtlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent pl = new Intent(Projectlist.this, Projectdetails.class);
				// position indexes list directly, which matches because the adapter shows list in
				// order.
				pl.putExtra("id", list.get(position).getId());
				Projectlist.this.startActivity(pl);
			
			}
		});
		
		// 加载更多按钮
		Button btnMore = new Button(getApplicationContext());
		btnMore.setText("加载更多..");
		btnMore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}});
        
	}
	
	// 返回按钮的点击事件
		public void returnView() {
			imageback = (LinearLayout) findViewById(R.id.backk);
			imageback.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Projectlist.this.finish();
				}
			});
		}

	protected void getNet() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://t.lendhub.example/iapi/index/index",
				new RequestCallBack<String>() {
					// 访问失败
					@Override
					public void onFailure(HttpException error,String msg) {
						Log.e("YYYYY", msg);
						mpro.dismiss();
					}

					// 访问成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						try {
							// getJsonContent dismisses the dialog itself when it finishes; if it
							// throws, the catch below dismisses it instead.
							getJsonContent(responseInfo.result);
							pjtlist.setAdapter(new ProjectlistAdapter());
							
						} catch (JSONException e) {
							e.printStackTrace();
							mpro.dismiss();
						}
					}
				});
	}

public  void getJsonContent(String json) throws JSONException{
		// Builds a fresh list on each call; a missing data array throws before any item is added.
		list = new ArrayList<ProjectlistBean>();
		JSONObject jo = new JSONObject(json);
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
			ProjectlistBean bean = new ProjectlistBean(iid, borrow_name,
					borrow_type, borrow_status, borrow_duration,
					duration_type, borrow_money, borrow_interest_rate,
					repayment_type, transfer_out, transfer_total, progress,
					start_time, days, Progress);
			list.add(bean);
		}
		// This is reached only when every item has parsed.
		mpro.dismiss();

	}

	/*
	 *  -------------------------
	 *  ProjectlistAdapter汇总列表适配器
	 *  -------------------------
	 */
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
		public View getView(int position, View covertView, ViewGroup parent) {
			View view = covertView;
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.projectlistitem, null);
			}
			TextView borrow_nameView = (TextView) view.findViewById(R.id.borrow_nameView);
			TextView interest_rateView = (TextView) view.findViewById(R.id.interest_rateView);
			TextView borrow_moneyView = (TextView) view.findViewById(R.id.borrow_moneyView);
			TextView borrow_durationView=(TextView)view.findViewById(R.id.borrow_durationView);
			TextView repayment_typeView=(TextView)view.findViewById(R.id.repayment_typeView);
			RoundProgressBar Progress=(RoundProgressBar)view.findViewById(R.id.gressbar);
		
			// 生成项目投资 bean
			ProjectlistBean bean = list.get(position);
			// 项目名称
			borrow_nameView.setText(bean.getBorrow_name());
			// 项目年化利率
			interest_rateView.setText(bean.getBorrow_interest_rate());
			// 项目可投金额
			Double bm = Double.parseDouble(bean.getBorrow_money());
			// Rounds the amount to a whole number and parses it back as an int, e.g. "25000.40"
			// becomes 25000.
			int b_m = Integer.parseInt(df2.format(bm));
			//值转化，如果低于10000，显示为元，否则显示为万
			if(b_m < 10000){
				borrow_moneyView.setText(bean.getBorrow_money()+"元");
			}else{
				borrow_moneyView.setText(b_m/10000 + "万");
			}
			
			
			//如果项目投资期为month , 那么显示为**个月，否则为**天
			if("month".equals(bean.getDuration_type())){
				borrow_durationView.setText(bean.getBorrow_duration()+"个月");
			}else{
				borrow_durationView.setText(bean.getBorrow_duration()+"天");
			}

			if(bean.getBorrow_type().toString().equals("1")){
				repayment_typeView.setText("一次性还款");
			}else{
				repayment_typeView.setText("每月返收益");
			}
			// 进度
			
			Progress.setProgress(Integer.parseInt(bean.getProgress()));

			return view;
		}

	}
}
