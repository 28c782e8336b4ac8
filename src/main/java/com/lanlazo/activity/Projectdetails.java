/*
 * Shows one project's details and buys into it. onCreate binds the views and starts getNet. getNet
 * loads the project by the "id" extra and the saved uid. getJsonContent reads the object under key
 * "0", fills the text views and builds the investment-record list and the picture list. Only after
 * that are the adapters attached, and the record ListView is sized to its rows. The buy button
 * sends the fetched values on to Confirmbuy, or to LoginActivity if no uid is saved.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SimpleDateFormat is built without a Locale in timeStamp2Date, so it uses the device's default
 * locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class Projectdetails extends Activity {
	private Button btnbuy;
	private ListView pjtdlist;
	private MyGridView piclist;
	private LinearLayout imageback;
	/**
	 * Both lists are created only inside getJsonContent. The adapters read them, so the adapters
	 * must not be attached before parsing succeeds.
	 */
	private List<ProjectdetailsBean> list;
	private List<ProjectdetailsPicBean> listpic;
	/**
	 * These are set by the async response, so they stay null until it arrives.
	 */
	String bname,bid,bmoney,binterest_rate,bduration,bdays,btransfer_out,bremain_number,btype,binfo,vousum,per_income,vouchers_id;
	TextView borrowname,borrowmoney,borrowinterestrate,borrowduration,days,transferout,remainnumber,borrowtype,borrowinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetails);
		//初始化控件
		borrowname = (TextView) findViewById(R.id.borrow_name);
		borrowmoney = (TextView) findViewById(R.id.borrow_money);
		borrowinterestrate = (TextView) findViewById(R.id.borrow_interest_rate);
		borrowduration = (TextView) findViewById(R.id.borrow_duration);
		days = (TextView) findViewById(R.id.days);
		transferout = (TextView) findViewById(R.id.transfer_out);
		remainnumber = (TextView) findViewById(R.id.remain_number);	
		borrowtype = (TextView) findViewById(R.id.borrow_type);	
		borrowinfo = (TextView) findViewById(R.id.borrow_info);
		pjtdlist = (ListView) findViewById(R.id.Investmentrecord);
		piclist = (MyGridView) findViewById(R.id.gridview);
		//网络请求
		getNet();		
		//返回
		returnView();
		
		// 投资按钮的点击事件
		btnbuy = (Button) findViewById(R.id.btnbuy);
		
		btnbuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences notePrefs = getSharedPreferences("savelogin", Activity.MODE_PRIVATE);
				String id = notePrefs.getString("uid", "");
				// No saved uid means not logged in. Login opens and this screen closes.
				if ("".equals(id)) {
					Intent i=new Intent(Projectdetails.this, LoginActivity.class);
					startActivity(i);
					finish();
				}else
				{
					Intent ioi = new Intent(Projectdetails.this,Confirmbuy.class);
					// The extras carry whatever the response has set so far. Tapping before it
					// arrives sends nulls.
					ioi.putExtra("borrow_id", bid);
					ioi.putExtra("per_income", per_income);
					ioi.putExtra("vou_sum", vousum);
					ioi.putExtra("remain_number", bremain_number);
					ioi.putExtra("vouchers_id", vouchers_id);
					startActivity(ioi);
				}	
			}
		});
	}
	/**
	 *返回 
	 */
	public void returnView() {
		imageback = (LinearLayout) findViewById(R.id.backk);
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 联网
	 */
	protected void getNet() {
		/*获取id*/
		SharedPreferences notePrefs = this.getSharedPreferences("savelogin", Activity.MODE_PRIVATE);
		String uid = notePrefs.getString("uid", "");
		//获取id
		String idd= getIntent().getStringExtra("id");
		//1.发送请求，创建client
		HttpUtils http = new HttpUtils();
		//2.创建请求方法
		http.send(HttpRequest.HttpMethod.GET,"https://t.lending.example/iapi/index/detail/id/" + idd + "/uid/" + uid,
				new RequestCallBack<String>() {
			//回调成功后的方法
			@Override  
			public void onSuccess(ResponseInfo<String> responseInfo) {	
				Log.e("YYYYY",responseInfo.result);
				try {
				//调取封装数据的方法
				getJsonContent(responseInfo.result);
				piclist.setAdapter(new ProjectlistPicAdapter());
				//设置适配器
				pjtdlist.setAdapter(new ProjectlistAdapter());
				// This must follow setAdapter, because it reads the adapter back from pjtdlist.
				setListViewHeightBasedOnChildren(pjtdlist);  
				Log.e("FUTONGDAII",responseInfo.result);
				//优惠券数量
				JSONObject  jo = new JSONObject(responseInfo.result);
				vousum = jo.optString("vou_sum");
				vouchers_id =  jo.optString("vouchers_id");
				Log.e("vousum",vousum);
				// The same "0" object getJsonContent parsed. per_income is read last, so any
				// earlier JSON error leaves it null.
				JSONObject data = jo.getJSONObject("0");
				//每日收益
				per_income = data.optString("per_income");

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			//回调失败后的方法
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("YYYYY",msg);
			}
		});
	}

	/**
	 *封装数据
	 */
	public void getJsonContent(String json) throws JSONException {
		try {
			JSONObject jo = new JSONObject(json);  
			JSONObject dataObject = jo.getJSONObject("0");  
			bname = dataObject.optString("borrow_name"); 
			borrowname.setText(bname); //项目名称
			bid = dataObject.optString("id"); //id
			bmoney = dataObject.optString("borrow_money"); 
			borrowmoney.setText(bmoney); //项目总额
			binterest_rate = dataObject.optString("borrow_interest_rate"); 
			borrowinterestrate.setText(binterest_rate); //项目年化率
			bduration = dataObject.optString("borrow_duration"); 
			borrowduration.setText(bduration); //项目期限
			bdays = dataObject.optString("days");
			days.setText(bdays);
			btransfer_out = dataObject.optString("transfer_out"); 
			transferout.setText(btransfer_out); //项目已投资额度
			bremain_number = dataObject.optString("remain_number");
			remainnumber.setText(bremain_number); //项目剩余额度
			btype =  dataObject.optString("borrow_type");
			// Any value other than "1", including a missing one (""), shows the monthly-income
			// label.
			if (btype.toString().equals("1")) {
				borrowtype.setText("一次性还款"); //项目收益类型
			}else
			{
				borrowtype.setText("每月返收益");
			}

			binfo = dataObject.optString("borrow_info"); 
			borrowinfo.setText(binfo); //项目详情
			
			
			// A new list replaces the old one, so parsing twice does not duplicate rows.
			list = new ArrayList<ProjectdetailsBean>();  
			JSONObject invest = dataObject.getJSONObject("invest");  
			JSONArray listArray = invest.getJSONArray("data");   
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject listObject = listArray.getJSONObject(i);  
				String username = listObject.optString("user_name");  
				String investorcapital = listObject.optString("investor_capital");  
				String addtime = listObject.optString("add_time");
				ProjectdetailsBean bean = new ProjectdetailsBean(username,investorcapital,addtime);
				list.add(bean);
			}
			
			listpic = new ArrayList<ProjectdetailsPicBean>();  
			JSONArray picture = dataObject.getJSONArray("picture");  
			for (int i = 0; i < picture.length(); i++) {
				JSONObject listObject = picture.getJSONObject(i);  
				String data_name = listObject.optString("data_name");  
				String photo = listObject.optString("photo");  
				ProjectdetailsPicBean bean = new ProjectdetailsPicBean(data_name,photo);
				listpic.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * listview自适应高度
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// The adapter comes from pjtdlist, not from the parameter, so only pjtdlist can be passed
		// here.
		ProjectlistAdapter listAdapter = (ProjectlistAdapter) pjtdlist.getAdapter();
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) uses UNSPECIFIED in both directions, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Row heights plus one divider between each pair of rows. For example, 3 rows of 60 px and
		// a 2 px divider give 180 + 2×2 = 184.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	

	class ProjectlistAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position, not the bean; getView reads the bean from list itself.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A passed-in view is reused. The height calculation passes null, so each row it
			// measures is freshly inflated.
			if (convertView == null) {
				//加载布局
				convertView = View.inflate(getApplicationContext(), R.layout.projectdetailsitem, null);
			}
			//获取控件对象
			TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
			TextView investor_capital = (TextView) convertView.findViewById(R.id.investor_capital);
			TextView add_time = (TextView) convertView.findViewById(R.id.add_time);
			//获取投资记录，并设置到控件上
			ProjectdetailsBean bean = list.get(position);
			user_name.setText(bean.getUsername());
			investor_capital.setText(bean.getInvestorcapital());
			add_time.setText(timeStamp2Date(bean.getAddtime()));
			return convertView;
		}
		
	}
	/**
	 * Treats the value as seconds since the epoch and multiplies by 1000 for milliseconds. For
	 * example, "86400" gives 1970.01.02 in UTC. A non-numeric value makes parseLong throw
	 * NumberFormatException out of getView.
	 */
	public String timeStamp2Date(String timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		long lt = Long.parseLong(timeStamp);
		Date date = new Date(lt * 1000);
	     return sdf.format(date);
	}
		
	class ProjectlistPicAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listpic.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused; otherwise a new one is inflated.
			View view = null;
			if (convertView == null) {
				//加载布局
				view =View.inflate(getApplicationContext(), R.layout.gridviewitem, null);
			}else
			{
				view = convertView;
			}
			//获取控件对象
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			//获取图片，并设置到控件上
			ProjectdetailsPicBean bean1 = listpic.get(position);
			// A new BitmapUtils is created for every cell drawn.
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
	        //设置传送过来的url
			bitmapUtils.display(iv, "https://www.lending.example"+bean1.getPhoto());
			return view;
		}
	}
}
