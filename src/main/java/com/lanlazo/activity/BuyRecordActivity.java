/*
 * Shows the user's purchase records for one of three product categories, chosen by the "type"
 * intent extra and fetched with a single POST when the screen opens. onCreate injects the views,
 * then initData sets the titles, the global AppState.recordType and the URL suffix, builds the
 * adapter over the shared records list and wires the listeners; only after that does initUi show a
 * progress dialog and call loadRecords. The response callback appends to the same list that the
 * adapter and the item-click listener read, so a list position maps straight to a record. Tapping
 * an entry opens RecordDetailsActivity with that record's extras and the type; either "go invest"
 * control opens the bottom-tab activity.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.RecordAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.bean.BuyRecord;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.global.AppState;
import com.lanlazo.pay.utils.Md5Algorithm;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @describe：购买记录
 */
@ContentView(R.layout.activity_buy_record)
public class BuyRecordActivity extends BaseActivity {
	@ViewInject(R.id.tv_buy_record_title)
	private TextView recordTitleText;
	// 记录列表
	@ViewInject(R.id.lv_record)
	private ListView recordListView;
	@ViewInject(R.id.iv_return)
	private ImageView returnButton;
	// 收益
	@ViewInject(R.id.tv_earnings)
	TextView earningsText;
	@ViewInject(R.id.iv_top_back)
	private ImageView topBackButton;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	@ViewInject(R.id.tv_invest)
	private TextView investText;
	@ViewInject(R.id.tv_goinvest)
	private TextView goInvestText;
	@ViewInject(R.id.rl_data_content)
	RelativeLayout dataContentLayout;
	@ViewInject(R.id.layout_no_data)
	RelativeLayout noDataLayout;

	// 状态栏
	View statusBarView;

	RecordAdapter recordAdapter;
	/**
	 * Starts at 0 but is always overwritten in initData from the intent, where a missing "type"
	 * extra becomes 1.
	 */
	int recordType = 0;

	/**
	 * Appended to the base URL in loadRecords; for a type outside 1..3 the default branch leaves
	 * it null, and string concatenation then appends the text "null".
	 */
	private String recordTypeSuffix;
	/**
	 * Shared by reference with the adapter and the item-click listener; the code only appends to
	 * it, never clears or replaces it.
	 */
	List<BuyRecord> records = new ArrayList<BuyRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initData, which writes to the injected title views and list
		// view straight away.
		ViewUtils.inject(this);
		initData();
		initUi();

	}

	private void initData() {
		// 获取标的类型，为1代表查询新标标记，为2是转贷标记录，为3是定存通记录
		recordType = getIntent().getIntExtra("type", 1);
		// Each case sets both titles, the global AppState.recordType and the URL suffix together;
		// the default case changes none of them, so the layout titles and the previous global
		// value remain.
		switch (recordType) {
		case 1:// 新标标记
			recordTitleText.setText("新手标记录");
			titleText.setText("新手标记录");
			AppState.recordType = 1;
			recordTypeSuffix = getString(R.string.uby12);
			break;
		case 2:// 转贷标记录
			recordTitleText.setText("转贷项目记录");
			titleText.setText("转贷项目记录");
			AppState.recordType = 2;
			recordTypeSuffix = getString(R.string.uby11);
			break;
		case 3:// 定存通记录
			recordTitleText.setText("定存通记录");
			titleText.setText("定存通记录");
			AppState.recordType = 3;
			recordTypeSuffix = getString(R.string.uby2);
			break;

		default:
			break;
		}

		// The adapter holds this same list, so adding to records and calling notifyDataSetChanged
		// is enough to refresh the view.
		recordAdapter = new RecordAdapter(this, records, recordType);
		recordListView.setAdapter(recordAdapter);

		// 未拉取购买记录过程中，隐藏数据列表视图
		dataContentLayout.setVisibility(View.GONE);

		setListeners();
	}

	private void initUi() {
		statusBarView = UiUtils.setActivityStateColor(BuyRecordActivity.this, getResources().getColor(R.color.text_gray));
		// Both request callbacks dismiss this dialog, so it closes whether the request fails or
		// succeeds.
		ProgressUtils.getInstances().showProgress(this, "正在加载");
		loadRecords();

	}

	/**
	 * 加载购买的标记录
	 * */
	private void loadRecords() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.uid);
		params.addBodyParameter("pkey", AppConfig.pkey);

		// md5str 加密数据验证
		String md5str = Md5Algorithm.MD5(AppConfig.pkey + AppConfig.uid);
		// The digest covers pkey followed by uid in that order; swapping them would produce a
		// different hash.
		params.addBodyParameter("md5str", md5str);

		HttpUtils http = new HttpUtils();
		// The shared cookie store sends the session cookies with this request.
		http.configCookieStore(AppConfig.cookieStore);

		http.send(HttpMethod.POST, getString(R.string.net_normal_new) + recordTypeSuffix, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ProgressUtils.getInstances().dismiss();
						ToastUtils.show(BuyRecordActivity.this, "网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ProgressUtils.getInstances().dismiss();
						String str = arg0.result;
						MyLog.w("BuyRecord Response", str);
						JSONObject obj;
						try {
							obj = new JSONObject(str);
							String retCode = obj.optString("retCode");
							// Only "0000" is handled; any other code, or a body that fails to
							// parse, leaves the data layout hidden and no message is shown.
							if (retCode.equals("0000")) {
								JSONArray jy1 = new JSONArray();
								// getJSONArray throws JSONException when "record" is missing or
								// isn't an array, which lands in the catch below and leaves the
								// views as they are.
								jy1 = obj.getJSONArray("record");

								if (jy1.length() == 0) {
									// JSON数据为空，显示无数据条目
									noDataLayout.setVisibility(View.VISIBLE);
									dataContentLayout.setVisibility(View.GONE);
								} else {
									// 有数据，则隐藏无数据条目
									noDataLayout.setVisibility(View.GONE);
									dataContentLayout.setVisibility(View.VISIBLE);

									/**
									 * jsonArray to object
									 * */
									for (int i = 0; i < jy1.length(); i++) {
										JSONObject obj1 = jy1.getJSONObject(i);

										// Each array element is converted separately and appended
										// in server order, so list positions follow the response
										// order.
										BuyRecord newRecord = BuyRecord.jsonToBuyRecord(obj1);

										records.add(newRecord);
									}
									recordAdapter.notifyDataSetChanged();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 设置各种监听器
	 */
	private void setListeners() {
		/** 返回 */
		topBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		/** 返回 */
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		/** 去投资 */
		investText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(BuyRecordActivity.this, FragmentBottomTabActivity.class);
				// The tab activity is started before this screen finishes, so the record screen
				// leaves the back stack.
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);

			}
		});
		goInvestText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(BuyRecordActivity.this, FragmentBottomTabActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);

			}
		});

		/** 点击列表条目 */
		recordListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Uses the click position directly as an index into records; this works because
				// the adapter shows exactly this list.
				BuyRecord buyRecord = records.get(position);
				Intent intent = new Intent(BuyRecordActivity.this, RecordDetailsActivity.class);
				intent.putExtras(buyRecord.toExtras());
				// The type is forwarded so the detail screen knows which of the three categories
				// the record belongs to.
				intent.putExtra("type", recordType);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);

			}
		});
	}

}
