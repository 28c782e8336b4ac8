/*
 * Shows the details of one lending project. getNet fetches the project using the id extra and the
 * saved uid. getJsonContent fills the header text views and builds the investment-record and
 * picture lists, which the two inner adapters render into the ListView and MyGridView. Parsing
 * must finish before the adapters are attached, because both adapters read the list fields
 * directly. The buy button passes the parsed id, per-share income and voucher values to
 * Confirmbuy2, or sends users with no stored uid to LoginActivity.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.bean.ProjectdetailsBean;
import com.lanlazo.bean.ProjectdetailsPicBean;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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

public class Projectdetails2 extends Activity {
	private List<ProjectdetailsBean> list;
	private List<ProjectdetailsPicBean> listpic;
	private LinearLayout imageback;
	private ListView pjtdlist;
	private Button btnbuy;
	/**
	 * Formats money with at least one integer digit and always two decimals, e.g. 600 becomes
	 * "600.00".
	 */
	DecimalFormat df2 = new DecimalFormat("#######0.00");

	
	// 常规参数
	String bname;
	/**
	 * These are filled from the response object under key "0" in getJsonContent, and stay null
	 * until a request succeeds.
	 */
	String bid;
	String bmoney;
	String bduration;
	String bdays;
	String btransfer_out;
	String bremain_number;
	String btype;
	String binterest_rate;
	String binfo;
	/**
	 * vousum, vouchers_id and per_income are set in onSuccess after getJsonContent runs, then
	 * passed on as extras to Confirmbuy2.
	 */
	String vousum;
	String vouchers_id;
	String per_income;
	
	
	TextView borrowname;
	TextView borrowmoney;
	TextView borrowduration;
	TextView borrowinterestrate;
	TextView days;
	TextView transferout;
	TextView remainnumber;
	TextView borrowtype;
	TextView borrowinfo;
	TextView b_name;
	TextView b_info;
	TextView b_future;
	TextView b_date1;
	TextView b_date2;
	

	private MyGridView piclist;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetails2);
		borrowname=(TextView) findViewById(R.id.borrow_name);
		borrowmoney=(TextView)findViewById(R.id.borrow_money);
		borrowinterestrate=(TextView)findViewById(R.id.borrow_interest_rate);
		borrowduration=(TextView)findViewById(R.id.borrow_duration);
		days=(TextView)findViewById(R.id.days);
		transferout=(TextView)findViewById(R.id.transfer_out);
		remainnumber=(TextView)findViewById(R.id.remain_number);
		borrowtype=(TextView)findViewById(R.id.borrow_type);
		borrowinfo=(TextView)findViewById(R.id.borrow_info);
		pjtdlist = (ListView) findViewById(R.id.Investmentrecord);
		piclist = (MyGridView) findViewById(R.id.gridview);
		b_name=(TextView)findViewById(R.id.b_name);
		b_info=(TextView)findViewById(R.id.b_info);
		b_future=(TextView)findViewById(R.id.b_future);
		b_date1=(TextView)findViewById(R.id.b_date1);
		b_date2=(TextView)findViewById(R.id.b_date2);
		// getNet only starts the request, and the views found above are filled later from its
		// callback, so they must be looked up before this call.
		getNet();
		returnView();
		btnbuy = (Button) findViewById(R.id.btnbuy);
		btnbuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty uid, which is the default when none was saved under "savelogin", counts
				// as logged out: the login screen opens and this page closes.
				SharedPreferences sp=getSharedPreferences("savelogin", Activity.MODE_PRIVATE);
		    		String uid=sp.getString("uid", "");
		    		if ("".equals(uid)) {
		    			Intent i = new Intent(Projectdetails2.this,LoginActivity.class);
		    			Projectdetails2.this.startActivity(i);
		    			Projectdetails2.this.finish();
		    		}else {
		    			
		    			// The extras come from the last successful response; if it has not arrived
		    			// yet, they are null.
		    			Intent ioi= new Intent(Projectdetails2.this,Confirmbuy2.class);
		    			ioi.putExtra("borrow_id", bid);
		    			ioi.putExtra("per_income", per_income);
		    			ioi.putExtra("vou_sum", vousum);
		    			ioi.putExtra("remain_number", bremain_number);
		    			ioi.putExtra("vouchers_id", vouchers_id);
		    			Projectdetails2.this.startActivity(ioi);
		    		}
		    	

			}
		});
	}
	
	// 返回按钮的点击事件
	public void returnView() {
		imageback = (LinearLayout) findViewById(R.id.backk);
		imageback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Projectdetails2.this.finish();
			}
		});
	}

	protected void getNet() {
		// uid is "" when the user is not logged in, and it is still placed in the request path,
		// giving an empty segment.
		SharedPreferences sp=getSharedPreferences("savelogin", Activity.MODE_PRIVATE);
		String uid=sp.getString("uid", "");
		Intent intent=getIntent();
		String id=intent.getStringExtra("id");
		HttpUtils http = new HttpUtils();
		// The GET response is read as a JSON object whose key "0" holds the project, with vou_sum
		// and vouchers_id at the top level.
		http.send(HttpRequest.HttpMethod.GET,
				"https://t.lendhub.example/iapi/index/detail/id/"+ id+"/uid/"+uid,
				new RequestCallBack<String>() {
					// 访问失败
					@Override
					public void onFailure(HttpException error,String msg) {
						Log.e("YYYYY", msg);
					}
					
					// 访问成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("YYYYY", responseInfo.result);
						try {
							// Parsing comes first because the adapters and the height routine read
							// list and listpic, which this call creates. If it throws, no adapter
							// is set and the voucher fields stay unset.
							getJsonContent(responseInfo.result);
							pjtdlist.setAdapter(new ProjectlistAdapter());
							piclist.setAdapter(new ProjectlistPicAdapter());
							// This must follow setAdapter on pjtdlist, since the height routine
							// reads that list's adapter.
							setListViewHeightBasedOnChildren(pjtdlist);
							// 获取投资券信息和每份收益
							Log.e("LENDHUBB", responseInfo.result);
							// The body is parsed a second time to read the top-level voucher
							// fields, which getJsonContent does not touch.
							JSONObject jo = new JSONObject(responseInfo.result);
							vousum=jo.optString("vou_sum");
							vouchers_id=jo.optString("vouchers_id");
							Log.e("vousum",vousum);
							// getJSONObject throws if "0" is missing, which leaves per_income
							// unset even though vousum and vouchers_id are already assigned.
							JSONObject data=jo.getJSONObject("0");
							per_income=data.optString("per_income");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
	}

	/**
	 * Reads the project object under key "0". optString yields "" for absent fields, so those
	 * views show blanks instead of failing. A missing "0", "invest" with its "data" array, or
	 * "picture" throws JSONException, which is logged and rethrown so onSuccess skips attaching
	 * the adapters.
	 */
	public  void getJsonContent(String json) throws JSONException{
		try {
			JSONObject jo = new JSONObject(json);
			
			JSONObject dataObject = jo.getJSONObject("0");
			bname = dataObject.optString("borrow_name");
			borrowname.setText(bname);
			bid= dataObject.optString("id");
			
			bmoney = dataObject.optString("borrow_money");
			borrowmoney.setText(bmoney);
			binterest_rate = dataObject.optString("borrow_interest_rate");
			borrowinterestrate.setText(binterest_rate);
			bduration = dataObject.optString("borrow_duration");
			borrowduration.setText(bduration);
			days.setText(dataObject.optString("days"));
			btransfer_out = dataObject.optString("transfer_out");
			transferout.setText(btransfer_out);
			bremain_number = dataObject.optString("remain_number");
			remainnumber.setText(bremain_number);
			btype= dataObject.optString("borrow_type");
			// Type "1" is shown as lump-sum repayment; any other value, including "", is shown as
			// monthly returns.
			if(btype.toString().equals("1")){
				borrowtype.setText("一次性还款");
			}else{
				borrowtype.setText("每月返收益");
			}
			binfo= dataObject.optString("borrow_info");
			borrowinfo.setText(binfo);
			
			b_name.setText(bname);
			b_info.setText(binfo);
			Float bl = Float.parseFloat(binterest_rate);
			Float bm = Float.parseFloat(bmoney);
			// The rate is taken as a percentage and the duration as a count of months.
			int mo = Integer.parseInt(bduration);
			// 年利率(%) × 金额 / 12个月 × 月数
			Float jieguo = bl * bm / 1200.0F * mo;
			if(btype.toString().equals("1")){
				b_future.setText("预计收益为" + df2.format(jieguo)+ "元，一次性还款");
			}else{
				b_future.setText("预计收益为" + df2.format(jieguo)+ "元，每月返收益");
			}
			b_date1.setText(bduration+"个月");
			b_date2.setText(bduration+"个月封闭期结束");
			
			
			
			
			
			
			// Each call builds a fresh list instead of appending, so a repeated response does not
			// duplicate rows.
			list = new ArrayList<ProjectdetailsBean>();
			// 这里循环一个不确定数量的数组
			JSONObject investObject = dataObject.getJSONObject("invest");
			JSONArray listArray = investObject.getJSONArray("data");
			// Rows keep the server's order. add_time stays a seconds-timestamp string and is
			// formatted only when a row is shown.
			for (int i = 0; i < listArray.length(); i++) {
				
				JSONObject listObject = listArray.getJSONObject(i);
				// 第二个json内的数据源
				String username = listObject.optString("user_name");
				String investorcapital = listObject.optString("investor_capital");
				String addtime = listObject.optString("add_time");
				
				ProjectdetailsBean bean = new ProjectdetailsBean(username,
						investorcapital, addtime);
				list.add(bean);
			}
			
			listpic = new ArrayList<ProjectdetailsPicBean>();
			// 这里循环一个不确定数量的数组
			JSONArray picArray = dataObject.getJSONArray("picture");
			for (int i = 0; i < picArray.length(); i++) {
				
				JSONObject listObject1 = picArray.getJSONObject(i);
				// 第二个json内的数据源
				String data_name = listObject1.optString("data_name");
				String photo = listObject1.optString("photo");
				
				ProjectdetailsPicBean bean1 = new ProjectdetailsPicBean(data_name,
						photo);
				listpic.add(bean1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Sizes the ListView to show every row at once: each row is built through the adapter,
	 * measured with no constraints, and the heights are summed before dividers are added. E.g. 3
	 * rows of 40px with a 1px divider give 120 + 2 = 122px. The adapter is read from pjtdlist, not
	 * from the argument.
	 */
	public  void setListViewHeightBasedOnChildren(ListView listView) {  
	    // 获取listview的adapter  
	    ProjectlistAdapter listAdapter = (ProjectlistAdapter) pjtdlist.getAdapter();   
	    int totalHeight = 0;  
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目  
	        View listItem = listAdapter.getView(i, null, listView);  
	        // 计算子项View 的宽高  
	        listItem.measure(0, 0);    
	        // 统计所有子项的总高度  
	        totalHeight += listItem.getMeasuredHeight();    
	    }  
	   // 最后加上分割线的总高度  
	  ViewGroup.LayoutParams params = listView.getLayoutParams();  
	  params.height = totalHeight  
	            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	  listView.setLayoutParams(params);  
	}  

	@SuppressLint("SimpleDateFormat") 
	public String timeStamp2Date(String timeStamp) {
		String format = "yyyy.MM.dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(Long.parseLong(timeStamp) * 1000));
	}
	
	/* ------------------------- ProjectlistAdapter投资记录列表适配器 ------------------------- */
	class ProjectlistAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads list at call time, so list must be assigned before this adapter is attached.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the bean; getView reads list directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View covertView, ViewGroup parent) {
			View view = covertView;
			// Reuses a recycled row when one is given, so only new rows are inflated.
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.projectdetailsitem, null);
			}
			TextView user_name = (TextView) view.findViewById(R.id.user_name);
			TextView investor_capital = (TextView) view.findViewById(R.id.investor_capital);
			TextView add_time = (TextView) view.findViewById(R.id.add_time);
			
			
			// 投资记录的bean
			ProjectdetailsBean bean = list.get(position);
			user_name.setText(bean.getUsername());
			investor_capital.setText(bean.getInvestorcapital());
			// The seconds timestamp is shown as yyyy.MM.dd through timeStamp2Date.
			add_time.setText(timeStamp2Date(bean.getAddtime()));
			
			return view;
		}

	}
	
	/* ------------------------- ProjectlistPicAdapter项目图片列表适配器 ------------------------- */
	class ProjectlistPicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listpic.size();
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
						R.layout.gridviewitem, null);
			}
			
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			
			// 项目图片的bean
			ProjectdetailsPicBean bean1 = listpic.get(position);
			// A new BitmapUtils is created for each row shown, and the photo field is treated as a
			// path appended to a fixed host prefix.
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			String url = "https://www.lendhub.example";
			bitmapUtils.display(iv, url + bean1.getPhoto());
			return view;
		}

	}
	
}
