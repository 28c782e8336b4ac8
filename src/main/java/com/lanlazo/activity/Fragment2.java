/*
 * Account tab fragment: shows the member's balances from the members endpoint and a six-row menu
 * that links to account screens. onActivityCreated first queues the request, then binds the
 * TextViews and buttons from the host activity's layout in the same method. The asynchronous
 * callback writes into those fields. The request names the user by the uid saved in the savelogin
 * preferences and sends the telephony device id as token. The top-up and withdraw buttons open
 * TopUp and Withdrawdeposit.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment2 extends Fragment{
	/**
	 * Parallel arrays indexed by menu position; both hold six entries to match the loop bound of 6
	 * below.
	 */
	private String[] mListTitle = { "投资记录","资金记录","回款计划","银行卡管理","投资体验金","我的消息",};
	private int[] mListpic = { R.drawable.touzijilu,R.drawable.zijinjilu,R.drawable.huikuanjihua,R.drawable.yinhangkaguanli,R.drawable.liquan,R.drawable.xiaoxi,};
	private TextView all_money;
	private TextView frozen_money;
	private TextView account_money;
	private TextView reward_total;
	private TextView ds_money;
	private TextView li_xi;
	private Button chongzhi;
	private Button tixian;
	private ListView listV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			View parentView = inflater.inflate(R.layout.fragment2, container, false);
		
		return parentView;
	}

	/**
	 * The view fields are assigned after getNet2 is called, and they are read only inside its
	 * asynchronous callback.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//在这里对组件进行初始化操作
		
		getNet2();
		all_money=(TextView) getActivity().findViewById(R.id.allmoney);
		frozen_money=(TextView) getActivity().findViewById(R.id.frozenmoney);
		account_money=(TextView) getActivity().findViewById(R.id.account_money);
		reward_total=(TextView) getActivity().findViewById(R.id.reward_total);
		ds_money=(TextView) getActivity().findViewById(R.id.dsmoney);
		li_xi=(TextView) getActivity().findViewById(R.id.lixi);
		chongzhi=(Button)getActivity().findViewById(R.id.chongzhi);
		tixian=(Button)getActivity().findViewById(R.id.tixian);
		chongzhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(getActivity(), TopUp.class);
				startActivity(in);
				
			}
		});
		tixian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(getActivity(),Withdrawdeposit.class);
				startActivity(in);
				
			}
		});
		
		List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();

		// Every row also gets the same grey arrow under PIC2; the from-keys PIC, TITLE and PIC2
		// map in order to linelogo, linename and linecorner.
		for (int i = 0; i < 6; i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("PIC", mListpic[i]);
			map.put("TITLE", mListTitle[i]);
			map.put("PIC2", R.drawable.jiantougrey);
			contents.add(map);

		}
		//创建适配器
		
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), contents,
				R.layout.listitem2, new String[] { "PIC", "TITLE", "PIC2"},
				new int[] { R.id.linelogo, R.id.linename,R.id.linecorner });
		listV=(ListView)getActivity().findViewById(R.id.listlist2);
		listV.setAdapter(adapter);
		listV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each position opens the screen for the mListTitle entry at the same index.
				if(position==0){
					Intent pl=new Intent(getActivity(), Investmentrecords.class);
					startActivity(pl);
				}
				if(position==1){
					Intent pl=new Intent(getActivity(), Fundrecords.class);
					startActivity(pl);
				}
				if(position==2){
					Intent pl=new Intent(getActivity(), BackmoneyPlan.class);
					startActivity(pl);
				}
				if(position==3){
					Intent pl=new Intent(getActivity(), Managebankcard.class);
					startActivity(pl);
				}
				if(position==4){
					Intent pl=new Intent(getActivity(), Vouchers.class);
					startActivity(pl);
				}
				
				
			}
		});
	}
	
	/**
	 * Posts uid and token to the members endpoint; the callback fills the six amount views.
	 */
	protected void getNet2() {
		// getDeviceId needs the READ_PHONE_STATE permission; its value is sent as the token that
		// goes with the uid.
		TelephonyManager TelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);	
		 String soleid = TelephonyMgr.getDeviceId();
		SharedPreferences sp= getActivity().getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		// Empty when no one is logged in; the request is still sent with an empty uid.
		String id=sp.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST,
				"https://api.example/iapi/member/members", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e("YYYYY", responseInfo.result);
						try {
							// Missing scalar fields become empty strings through optString, but a
							// missing money or mInfo object makes getJSONObject throw. That skips
							// every setText below, so no amount view is updated.
							JSONObject jo = new JSONObject(responseInfo.result);
					        String lixi = jo.optString("investEarn");
				
							JSONObject moneyObject = jo.getJSONObject("money");
							// ds_money shows dsbx and all_money shows total_1 from money; account,
							// reward and frozen amounts come from mInfo, and li_xi shows the
							// top-level investEarn.
							String dszonge = moneyObject.optString("dsbx");
						    String allmoney = moneyObject.optString("total_1");


							JSONObject mInfoObject = jo.getJSONObject("mInfo");
							String accountmoney = mInfoObject.optString("account_money");
							String rewardtotal = mInfoObject.optString("reward_total");
							String frozenmoney = mInfoObject.optString("frozen_money");
							all_money.setText(allmoney);
							frozen_money.setText(frozenmoney);
							account_money.setText(accountmoney);
							reward_total.setText(rewardtotal);
							ds_money.setText(dszonge);
							li_xi.setText(lixi);
							
						} catch (JSONException e1) {
							
							e1.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures are only logged, and the amount views keep the text they
						// already had.
						Log.e("YYYYY", msg);

					}
				});

	}

}
