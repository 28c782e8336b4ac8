/*
 * Home tab fragment: once the host activity exists, it reads the saved login (uid and headerimage
 * in the savelogin preferences) and shows either the avatar or a login button. It also fills a
 * two-row product list. The avatar loads asynchronously through xUtils BitmapUtils, and tapping it
 * opens the host's left drawer, so the host must be a FragmentBottomTab. The login button starts
 * LoginActivity with type 1 and finishes the host. Rows 0 and 1 open Projectlist and Projectlist2.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment1 extends Fragment{
	/**
	 * Parallel arrays indexed by list position: row i takes pic[i], title[i] and content[i].
	 */
	private int[] pic = { R.drawable.futongyidai,R.drawable.dingcuntong,R.drawable.futongyizhuan};
	private String[] title = { "示例 E 贷","定存通"};
	private String[] content = { "最低100元起投，低门槛资金灵活，一对多机制有效分散风险。3-12个月期限多种投资产品任意选择", "1000元起投，100%本金保障，最高年化率12%。3-12个月可选周期，按月付息，到期还本"};
	
	private ImageView imghead;
	private TextView lll;
	private ListView listV;
	private DrawerLayout drawerLayout;
	private RelativeLayout leftLayout;

	private Button btnlogin;

	private ImageView ftdlogo;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			View parentView = inflater.inflate(R.layout.fragment1, container, false);
			
			
		return parentView;
	}

	/**
	 * Views are looked up on the host activity rather than on the fragment's root; this callback
	 * runs after onCreateView, so the inflated layout is already attached.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//在这里对组件进行初始化操作
		SharedPreferences sp= getActivity().getSharedPreferences("savelogin", Context.MODE_PRIVATE);
		// An empty uid is treated as logged out in the visibility check below.
		String id=sp.getString("uid", "");
		String headerimage=sp.getString("headerimage", "");
		imghead=(ImageView) getActivity().findViewById(R.id.imghead);
		// The listener casts the host to FragmentBottomTab, which throws ClassCastException under
		// any other host activity.
		imghead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				((FragmentBottomTab)getActivity()).openLeftLayout();
			}
		});
		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.display(imghead, headerimage);
		ftdlogo=(ImageView) getActivity().findViewById(R.id.ftdlogo);
		
		btnlogin =(Button) getActivity().findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent in = new Intent(getActivity(),LoginActivity.class);
				in.putExtra("type", 1);
				startActivity(in);
				// The host is finished after login is launched, so it is not kept underneath
				// LoginActivity.
				getActivity().finish();
				
			}
		});
		if("".equals(id)){
			// INVISIBLE keeps each view's space in the layout, so swapping the avatar and the
			// login button does not move neighbouring views.
			imghead.setVisibility(View.INVISIBLE);
			btnlogin.setVisibility(View.VISIBLE);
		}else{
			imghead.setVisibility(View.VISIBLE);
			btnlogin.setVisibility(View.INVISIBLE);
		}
		
		
		List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();

		// Each map's keys match the adapter's from-array; SimpleAdapter binds the Integer PIC as
		// an image resource and the strings as text.
		for (int i = 0; i < 2; i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("PIC", pic[i]);
			map.put("TITLE", title[i]);
			map.put("CONTENT", content[i]);
			contents.add(map);

		}
		//创建适配器
		
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), contents,
				R.layout.listitem, new String[] { "PIC", "TITLE", "CONTENT" },
				new int[] { R.id.imagehead, R.id.tvname, R.id.tvcontent });
		listV=(ListView)getActivity().findViewById(R.id.listlist);
		listV.setAdapter(adapter);
		// 创建点击事件监听器
		listV.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions other than 0 and 1 start nothing.
				if(position==0){
					Intent pl=new Intent(getActivity(), Projectlist.class);
					startActivity(pl);
				}
				if(position==1){
					Intent pl=new Intent(getActivity(), Projectlist2.class);
					startActivity(pl);
				}
				
			}
		});
	}

}
