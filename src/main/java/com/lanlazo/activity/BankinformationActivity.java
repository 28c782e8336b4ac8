/*
 * Collects bank-card details for the logged-in user and posts them to the server. onCreate
 * prefills the real name and card number from a payment-info request, and the bank name comes back
 * from BanklistActivity. The city field is filled from a three-wheel province, city and county
 * popup, whose confirm button writes the joined "province-city-county" string into the province
 * field. The confirm button checks the fields in order and then calls submitBankInfo, which splits
 * that string apart again. The uid comes from the same "savelogin" preferences that FtdApplication
 * reads at start.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.data.CityData;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.MyLog;
import com.lanlazo.utils.ProgressUtils;
import com.lanlazo.widget.OnWheelChangedListener;
import com.lanlazo.widget.WheelView;
import com.lanlazo.widget.adapters.ArrayWheelAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BankinformationActivity extends BaseActivity {
	/** 获取屏幕宽高 **/
	int winW,winH;
	/**
	 * Anchor for the city popup, which is shown against the bottom of the window at full width.
	 */
	LinearLayout view;
	TextView textView;
	EditText et_realname,et_bankaddress,et_banknum, et_banknum2;
	private ImageView banknameemt, BankAdress;
	TextView bankname, cityNameView;
	/**
	 * Reassigned every time a popup is built, so these always point at the wheels of the most
	 * recent popup.
	 */
	WheelView provinceWheel, cityWheel;
	private Button confirm, btn;
	boolean edisPopWinShowing=false;
	private String selectedBankName;
	/**
	 * Holds "province-city-county" from the picker. It is null until a valid choice is confirmed,
	 * and the submit check relies on that.
	 */
	String province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankinformation);
		setTitleBar(this, "填写银行卡信息");


		et_realname = (EditText) findViewById(R.id.et_realname);

		bankname = (TextView) findViewById(R.id.bank);

		banknameemt = (ImageView) findViewById(R.id.bankname);

		et_bankaddress = (EditText) findViewById(R.id.bankaddress);

		et_banknum = (EditText) findViewById(R.id.banknum);

		et_banknum2 = (EditText) findViewById(R.id.banknum2);

		// Started before the listeners are wired; its callback only writes into the edit fields,
		// so it may arrive at any point after setContentView.
		loadPaymentInfo();

		banknameemt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent= new Intent(BankinformationActivity.this,BanklistActivity.class);
				// Request code 1 is the one onActivityResult matches to read the chosen bank name.
				startActivityForResult(intent, 1);
			}
		});
		//提交
		confirm=(Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks stop at the first empty field, so each tap shows at most one toast; the
				// real-name field is not checked.
				if (bankname.getText().toString().equals("")) {
					ToastUtils.show(getApplicationContext(), "请填写银行别");
				} else if (et_bankaddress.getText().toString().equals("")) {
					ToastUtils.show(getApplicationContext(), "请填写银行开户地址");
				} else if (province == null) {
					ToastUtils.show(getApplicationContext(), "请选择开户城市");
				} else if (et_banknum.getText().toString().equals("")) {
					ToastUtils.show(getApplicationContext(), "请填写银行卡号");
				} else if (et_banknum2.getText().toString().equals("")) {
					ToastUtils.show(getApplicationContext(), "请确认银行卡号");
				} else{
					// Every branch of submitBankInfo's callback dismisses this progress dialog.
					ProgressUtils.getInstances().showProgress(BankinformationActivity.this, "正在提交");
					submitBankInfo();
				}
			}
		});
		Display display = getWindowManager().getDefaultDisplay();
		// These pixel sizes set the popup to full width and a third of the height, for example
		// 1080 by 1920 gives 1080 by 640.
		winW = display.getWidth();
		winH = display.getHeight();
		view = (LinearLayout) findViewById(R.id.test_pop_layout);
		textView = (TextView)findViewById(R.id.pop);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both this text and the image below build a fresh popup, so the wheels start over
				// on each opening.
				PopupWindow pop = cityPickerPopWin(v.getContext());
				pop.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		BankAdress = (ImageView)findViewById(R.id.popwin);
		BankAdress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindow pop = cityPickerPopWin(v.getContext());
				pop.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if(resultCode==RESULT_OK){
				// Only a RESULT_OK reply is read for the "TITLE" extra; any other result leaves
				// the bank name unchanged.
				selectedBankName = data.getStringExtra("TITLE");
				bankname.setText(selectedBankName);
			}

			break;
		default:
			break;
		}
	}

	protected void submitBankInfo(){
		RequestParams params = new RequestParams();


		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; its value is sent as the token.
		String token = tm.getDeviceId();
		SharedPreferences login = getSharedPreferences("savelogin",MODE_PRIVATE);
		String uid = login.getString("uid", "");

		params.addBodyParameter("token", token);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("bank_name",bankname.getText().toString().trim());
		params.addBodyParameter("bank_address",et_bankaddress.getText().toString().trim());
		params.addBodyParameter("bank_num",et_banknum.getText().toString().trim());
		params.addBodyParameter("bank_num2",et_banknum2.getText().toString().trim());
		// Split on "-": for "A-B-C", index 0 gives province "A" and index 1 gives city "B", and
		// the county part is not sent. A name that itself contains "-" would shift the parts.
		params.addBodyParameter("bank_city",province.split("-")[1]);
		params.addBodyParameter("province",province.split("-")[0]);
		//Bank_city对应CITIES的值，Province对应PROVINCE的值

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.net_normal)+getString(R.string.add_bank),params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String response = responseInfo.result;
				MyLog.i(this.toString(), response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int status= jsonObject.getInt("status");
					String msg = jsonObject.getString("msg");
					// Status 1 also requires a "name" field; if it is missing, a JSONException is
					// thrown and the generic failure toast is shown.
					if(status == 1){
						String userName = jsonObject.getString("name");
						ProgressUtils.getInstances().dismiss();
						ToastUtils.show(BankinformationActivity.this, userName + "，恭喜您");
						// MyAccountInfoActivity opens on top, and this screen stays in the back
						// stack.
						Intent intent = new Intent(BankinformationActivity.this,MyAccountInfoActivity.class);
						startActivity(intent);
					}else{
						ProgressUtils.getInstances().dismiss();
						ToastUtils.show(BankinformationActivity.this, msg);
					}
				} catch (JSONException e) {
					ProgressUtils.getInstances().dismiss();
					e.printStackTrace();
					ToastUtils.show(BankinformationActivity.this, getString(R.string.net_fail_info));
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressUtils.getInstances().dismiss();
				ToastUtils.show(BankinformationActivity.this, getString(R.string.net_fail_info));
			}

		});

	}


	/**
	 * 加载账户信息
	 */
	protected void loadPaymentInfo(){
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String token = tm.getDeviceId();
		SharedPreferences login = getSharedPreferences("savelogin",MODE_PRIVATE);
		String uid = login.getString("uid", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("token", token);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, getResources().getString(R.string.net_normal)+getString(R.string.payment_info),params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(BankinformationActivity.this,getString(R.string.net_fail_info));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String response = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(response);
					// On status 1 both card-number fields get the same account, so they start out
					// matching.
					if (jsonObject.getInt("status") == 1) {
						String bankAccount1 = jsonObject.getString("bank_account");
						String truename = jsonObject.getString("truename");
						et_realname.setText(truename);
						et_banknum.setText(bankAccount1);
						et_banknum2.setText(bankAccount1);
					} else {
						/**
						 * 提示错误信息
						 */
						String msg = jsonObject.getString("msg");
						ToastUtils.show(BankinformationActivity.this,msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(BankinformationActivity.this,getString(R.string.net_fail_info));
				}
			}
		});
	}


	/**
	 * Each call inflates a new popup and wires three wheels. The province wheel drives the city
	 * wheel, the city wheel drives the county wheel, and every change updates the label. The OK
	 * button validates the three indices against CityData.
	 */
	private PopupWindow cityPickerPopWin(Context context){
		final PopupWindow popupWindow = new PopupWindow(context);
		//获取popWin的layout文件
		View view = LayoutInflater.from(this).inflate(R.layout.cities_layout, null);

		// 设置popWin的View
		popupWindow.setContentView(view);
		cityNameView = (TextView) view.findViewById(R.id.tv_cityName);

		provinceWheel = (WheelView) view.findViewById(R.id.country);
		provinceWheel.setVisibleItems(3);
		provinceWheel.setViewAdapter(new CountryAdapter(this, this));
		final String[][] cities = CityData.CITIES;
		final String[][][] counties = CityData.COUNTIES;
		cityWheel = (WheelView) view.findViewById(R.id.city);
		cityWheel.setVisibleItems(0);
		// Rebuilds the city wheel for the newly chosen province, starting at its middle entry.
		provinceWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				initCityWheel(cityWheel, cities, newValue);
			}
		});
		// Added after the rebuild listener. It reads cityWheel's current item, which has to index
		// the new province's city array.
		provinceWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityNameView.setText(CityData.PROVINCES[newValue] + cities[newValue][cityWheel.getCurrentItem()]);
			}
		});


		final WheelView ccity = (WheelView)view.findViewById(R.id.ccity);
		ccity.setVisibleItems(0);
		cityWheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Guards the indices because COUNTIES may have fewer rows than the province or
				// city arrays; an out-of-range choice leaves the county wheel as it was.
				if(provinceWheel.getCurrentItem()<counties.length){
					int city_code = provinceWheel.getCurrentItem();
					if(newValue<counties[city_code].length){
						initCountyWheel(ccity, counties, provinceWheel.getCurrentItem(), newValue);
					}
				}
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int provinceIndex = provinceWheel.getCurrentItem();
				if (provinceIndex < counties.length && newValue < counties[provinceIndex].length) {
					// Relies on the county wheel already holding the new city's list, which the
					// listener above sets up.
					cityNameView.setText(counties[provinceIndex][newValue][ccity.getCurrentItem()]);
				}
			}
		});

		ccity.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityNameView.setText(CityData.COUNTIES[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()][newValue]);
			}
		});


		// Starts at index 1 rather than 0. It is set after all listeners are attached, so any
		// change it reports can fill the city and county wheels.
		provinceWheel.setCurrentItem(1);


		//确定按钮监听事件
		btn = (Button)view.findViewById(R.id.button_ok);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three indices are checked against CityData before joining, since a wheel can
				// point past a shorter array.
				if(provinceWheel.getCurrentItem()<CityData.PROVINCES.length && cityWheel.getCurrentItem()<CityData.CITIES[provinceWheel.getCurrentItem()].length && ccity.getCurrentItem()<CityData.COUNTIES[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()].length){
					StringBuilder sb = new StringBuilder();
					sb.append(CityData.PROVINCES[provinceWheel.getCurrentItem()]).append("-").append(CityData.CITIES[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()]).append("-").append(CityData.COUNTIES[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()][ccity.getCurrentItem()]);
					province = sb.toString();
					textView.setText(province);
					popupWindow.dismiss();
				}else{
					// An invalid pick still closes the popup, and province keeps its previous
					// value, which is null if nothing was ever confirmed.
					popupWindow.dismiss();
					ToastUtils.show(getApplication(), "请选择正确的城市");
				}

			}
		});

		popupWindow.setWidth(winW);
		popupWindow.setHeight(winH/3);
		// Focusable so that the popup takes focus while it is open.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	private void initCityWheel(WheelView city, final String[][] cities, int poi) {
		ArrayWheelAdapter<String> city_arraywheel = new ArrayWheelAdapter<String>(this, cities[poi]);
		city_arraywheel.setTextSize(18);
		city.setViewAdapter(city_arraywheel);
		// Starts at the middle entry: both 5 and 4 entries give index 2.
		city.setCurrentItem( cities[poi].length / 2);
	}

	final void initCountyWheel(WheelView ccity, final String[][][] counties, int p, int c) {
		ArrayWheelAdapter<String> ccity_arraywheel =
				new ArrayWheelAdapter<String>(this, counties[p][c]);
		ccity_arraywheel.setTextSize(18);
		ccity.setViewAdapter(ccity_arraywheel);
		// Same middle-entry rule for the county list: 7 counties give index 3.
		ccity.setCurrentItem(counties[p][c].length / 2);
	}
}
