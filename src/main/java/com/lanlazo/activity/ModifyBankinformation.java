/*
 * Form for changing the bound bank card. onCreate reads the chosen bank name from the starting
 * intent's "bankname" extra and calls getNet2, which loads the current card and shows its number
 * masked. It also records that masked text in shown_banknum. A popup with three linked wheels fed
 * by CityData lets the user pick province, city and county; its OK button writes the choice to pop
 * and to province. confirm checks the number length and that a region was picked, then getNet
 * posts the form. If the number field still holds the masked text, getNet sends the stored real
 * number instead, and on success it returns to Managebankcard.
 */
package com.lanlazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallenia.lanlazo.R;
import com.lanlazo.data.CityData;
import com.lanlazo.widget.OnWheelChangedListener;
import com.lanlazo.widget.OnWheelScrollListener;
import com.lanlazo.widget.WheelView;
import com.lanlazo.widget.adapters.AbstractWheelTextAdapter;
import com.lanlazo.widget.adapters.ArrayWheelAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改银行卡信息
 *
 */
public class ModifyBankinformation extends Activity {

	private static final String TAG = "Bankinformation";
	private LinearLayout btnreturn;
	private Button confirm;
	private ImageView bankname;
	private TextView realname;
	private TextView bank;
	/**
	 * Public static view references, so other classes can reach this activity's fields while it
	 * lives.
	 */
	public static EditText current_banknum;

	private String  bankn;
	public static String  bank_name;
	public static String  bank_num;
	public static String  bank_city;
	public static String  real_name;
	public static String  bank_address;
	public static EditText  bankaddress;
	
	private TextView pop;
	/**
	 * Screen size in pixels, read once in onCreate and used to size the region popup.
	 */
	int width, height;
	WheelView city, country;
	private Button button_ok;
	private TextView tv;
	private ImageView popwin;
	public static EditText  newbanknum;
	public static EditText  newbanknum2;
	public static EditText  current_banknum2;
	private ProgressDialog mpro;
	/**
	 * Set only by the popup's OK button, as "province-city-county". It stays null even after
	 * getNet2 fills pop, so a region must be picked before every submit.
	 */
	private String province;//确认的省-市-区
	/**
	 * Written by getNet2; getNet compares the field with it to tell whether the user edited the
	 * number.
	 */
	private String shown_banknum;//卡号框里显示的掩码卡号
	LinearLayout test_pop_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifybankinformation);
		btnreturn = (LinearLayout) findViewById(R.id.backk);
		
		btnreturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a new Managebankcard rather than only finishing, so the card info is
				// loaded again there.
				Intent ii = new Intent(ModifyBankinformation.this, Managebankcard.class);
				startActivity(ii);
				finish();
			}
		});
		
		bankname = (ImageView) findViewById(R.id.bankname);
		realname = (TextView) findViewById(R.id.realname);
		bank =(TextView) findViewById(R.id.bank);
		current_banknum = (EditText) findViewById(R.id.current_banknum);
		bankaddress = (EditText) findViewById(R.id.bankaddress);
		
		bankname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen finishes when the bank list opens, so entered text is lost; bank's
				// text comes only from the starting intent's "bankname" extra.
				Intent intent=new Intent(ModifyBankinformation.this, MBanklistActivity.class);  
				startActivity(intent);
				finish();
			}
		});
		
		SharedPreferences myprefs = getSharedPreferences("savelog_fun", MODE_PRIVATE);
		String log_fun = myprefs.getString("log_fun", "");
		// When the "savelog_fun" preference holds "1", the number field cannot be focused or typed
		// into, so only the loaded value can be submitted.
		if("1".equals(log_fun)){
			current_banknum.setFocusable(false);//不能获得焦点
			current_banknum.setFocusableInTouchMode(false);
		}
		
		getNet2();	
		Intent i = getIntent();
		bankn = i.getStringExtra("bankname");
		// With no "bankname" extra, getStringExtra gives null and the bank field shows empty text.
		bank.setText(bankn);

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Accepts any trimmed length from 16 through 19 inclusive; the masked loaded value
				// has the real number's length, so it passes when that length is in range.
				if(!((current_banknum.getText().toString().trim().length()>=16)&&(current_banknum.getText().toString().trim().length()<=19))){
					Toast.makeText(getApplicationContext(), "请输入16位或19位的银行卡号", Toast.LENGTH_SHORT).show();
				}else if(province == null){
					Toast.makeText(getApplicationContext(), "请选择开户城市", Toast.LENGTH_SHORT).show();
				}else{
					getNet();
				}
				
			}
		});
		
		Display display = getWindowManager().getDefaultDisplay(); 
		width = display.getWidth();
		height = display.getHeight();
		test_pop_layout = (LinearLayout) findViewById(R.id.test_pop_layout);
		//获取省市县
		pop = (TextView) findViewById(R.id.pop);
		pop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupWindow popupWindow = makePopupWindow(ModifyBankinformation.this);  
		        int[] xy = new int[2];  
		        test_pop_layout.getLocationOnScreen(xy);  
		        // Anchored at the bottom centre of the window with a y offset of minus the screen
		        // height.
		        popupWindow.showAtLocation(test_pop_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0 , - height); 
			}
		});
		
		//获取省市县
				popwin = (ImageView) findViewById(R.id.popwin);
				popwin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PopupWindow popupWindow = makePopupWindow(ModifyBankinformation.this);
				        int[] xy = new int[2];  
				        test_pop_layout.getLocationOnScreen(xy);  
				        popupWindow.showAtLocation(test_pop_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0 , - height); 
					}
				});
		}
	
	
/**
 * Posts the edited card. It is only reached from confirm, which ensures province is non-null; the
 * OK button always builds province with two dashes, so the split below has indexes 0 and 1.
 */
protected void getNet() {
		RequestParams params = new RequestParams();
		
		TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
		String soleid= TelephonyMgr.getDeviceId();
		SharedPreferences myprefs = getSharedPreferences("savelogin", MODE_PRIVATE);
		String id = myprefs.getString("uid", "");
		
		params.addBodyParameter("token", soleid);
		params.addBodyParameter("uid", id);
		params.addBodyParameter("bank_name", bank.getText().toString().trim());
		params.addBodyParameter("bank_address",bankaddress.getText().toString().trim());
		String num = current_banknum.getText().toString().trim();
		// Example: if the loaded 6222021234567890123 is shown as 6222***********0123 and the field
		// still reads that, the unmasked bank_num from getNet2 is posted; any edit sends the typed
		// text instead.
		if(num.equals(shown_banknum)){
			num = bank_num;//未改的卡号只显示掩码，提交原卡号
		}
		params.addBodyParameter("bank_num", num);
		params.addBodyParameter("bank_num2", num);
		// For a province value of "A-B-C", "B" goes out as bank_city and "A" as province; the
		// county part is not sent.
		params.addBodyParameter("bank_city", province.split("-")[1]);
		params.addBodyParameter("province", province.split("-")[0]);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, 
				"https://t.lender.example/iapi/member/add_bank",
				params,
				new RequestCallBack<String>() {
			
			@SuppressLint("ShowToast")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jo = null;
				Log.e(responseInfo.result ,"LENDERR" );
				try {
					jo = new JSONObject(responseInfo.result);
					JSONObject result = jo.getJSONObject("result");
				} catch (JSONException e1) {
					e1.printStackTrace();
					if(jo == null){
						Toast.makeText(getApplicationContext(), getString(R.string.net_fail_info), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				String err_no = jo.optString("err_no");
				String err_msg = jo.optString("err_msg");
				// err_no "0" is the success case; any other value shows the server's err_msg and
				// keeps the form open.
				if("0".equals(err_no)){
					Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
					Intent ii = new Intent(ModifyBankinformation.this, Managebankcard.class);
					startActivity(ii);
					finish();
				}else{
					Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("YYYYY", msg);
				Toast.makeText(getApplicationContext(), "11111111", Toast.LENGTH_SHORT).show();
			}
		});
}
	
	//获取绑卡信息
	protected void getNet2() {
		TelephonyManager TelephonyMgr = (TelephonyManager)
				this.getSystemService(this.TELEPHONY_SERVICE);
        String soleid= TelephonyMgr.getDeviceId();
		SharedPreferences myprefs = this.getSharedPreferences("savelogin", MODE_PRIVATE);
		String id = myprefs.getString("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", id);
		params.addBodyParameter("token", soleid);
		HttpUtils http = new HttpUtils();
	    http.send(HttpRequest.HttpMethod.POST,
			    "https://t.lender.example/iapi/member/payment",
			    params,
			    new RequestCallBack<String>() {

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);		  					
							JSONObject dataObject = jo.getJSONObject("info");
							bank_name = dataObject.optString("bank_name");
							bank_num = dataObject.optString("bank_num");
							bank_city = dataObject.optString("bank_city");
							real_name = dataObject.optString("real_name");
							bank_address = dataObject.optString("bank_address");
							// pop shows the saved city, but province stays null, so confirm still
							// asks for a region.
							pop.setText(bank_city);
							realname.setText(real_name);
							bankaddress.setText(bank_address);
							
							String str = bank_num;
							// Same masking as Managebankcard: over 16 characters stars indexes 4
							// to 14, and 12 to 16 stars indexes 4 to 11. Shorter numbers leave
							// shown_banknum null, so getNet sends the field text as is.
							if(bank_num.length()>16){
								for (int cc = 0; cc == 0; ) {
									char[] ch = str.toCharArray();
									ch[4] = '*';
									ch[5] = '*';
									ch[6] = '*';
									ch[7] = '*';
									ch[8] = '*';
									ch[9] = '*';
									ch[10] = '*';
									ch[11] = '*';
									ch[12] = '*';
									ch[13] = '*';
									ch[14] = '*';
									String bc = String.valueOf(ch);
									shown_banknum = bc;
									current_banknum.setText(bc);
									break;
							}
							}else if(bank_num.length()>11){
								for (int cc = 0; cc == 0;) {
									char[] ch = str.toCharArray();
									ch[4] = '*';
									ch[5] = '*';
									ch[6] = '*';
									ch[7] = '*';
									ch[8] = '*';
									ch[9] = '*';
									ch[10] = '*';
									ch[11] = '*';
									String bc = String.valueOf(ch);
									shown_banknum = bc;
									current_banknum.setText(bc);
									break;
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

				        }
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	Log.e("YYYYY",msg);
		        }
			});
	}
	/**
	 * Builds a new popup on every click and points the tv, country and city fields at that popup's
	 * views, so older popups are no longer referenced.
	 */
	private PopupWindow makePopupWindow(Context cx) {  
        PopupWindow window;  
        window = new PopupWindow(cx); 
        View popup_window = LayoutInflater.from(this).inflate(R.layout.cities_layout, null);
        
        window.setContentView(popup_window);
		tv = (TextView) popup_window.findViewById(R.id.tv_cityName); 
		country = (WheelView) popup_window.findViewById(R.id.country);
		country.setVisibleItems(3);
		// The province wheel lists CityData.PROVINCES through CountryAdapter.
		country.setViewAdapter(new CountryAdapter(this));
		final String cities[][] = CityData.CITIES;
		final String ccities[][][] = CityData.COUNTIES;
		city = (WheelView) popup_window.findViewById(R.id.city);
		city.setVisibleItems(0);
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// scrolling is shared by all three wheels. While any drag is running, changes do
				// not rebuild the next wheel; it is rebuilt once when the drag finishes.
				if (!scrolling) {
					updateCities(city, cities, newValue);

				}
			}
		});

		country.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateCities(city, cities, country.getCurrentItem());

				// tv previews the selection as the wheels settle, growing from province to
				// "province-city" to "province-city-county".
				tv.setText(CityData.PROVINCES[country.getCurrentItem()]);
			}
		});
        final WheelView ccity = (WheelView) popup_window.findViewById(R.id.ccity);
		ccity.setVisibleItems(0);
		city.addChangingListener(new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!scrolling) {
				updatecCities(ccity, ccities, country.getCurrentItem(),newValue);
			}
		}
		});

		city.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updatecCities(ccity, ccities, country.getCurrentItem(),city.getCurrentItem());

				tv.setText(CityData.PROVINCES[country.getCurrentItem()] + "-"
						+ cities[country.getCurrentItem()][city.getCurrentItem()]);

			}
		});
		ccity.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				tv.setText(CityData.PROVINCES[country.getCurrentItem()] + "-"
						+ cities[country.getCurrentItem()][city.getCurrentItem()]

						+ "-"
						+ ccities[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()]);

			}
		});

		// The province wheel starts on the second entry of PROVINCES.
		country.setCurrentItem(1);
		button_ok = (Button) popup_window.findViewById(R.id.button_ok);
        button_ok.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The county is indexed by the current province and city, so the three indexes
				// must match arrays built by updateCities and updatecCities.
				pop.setText(CityData.PROVINCES[country.getCurrentItem()] + "-"
                        + cities[country.getCurrentItem()][city.getCurrentItem()]
                        + "-"
                        + ccities[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()]);  
				province = pop.getText().toString();
				window.dismiss();
			}
		});
        // Full screen width and a third of the height: a 1920-pixel-high screen gives a 640-pixel
        // popup.
        window.setWidth(width);
        window.setHeight(height*1/3);  
        window.setFocusable(true); 
        // 设置允许在外点击消失    
        window.setTouchable(true);  
        // Focusable plus outside-touchable lets a tap outside close the popup; closing it that way
        // leaves province unchanged.
        window.setOutsideTouchable(true);   
        return window;  
  }  

	/**
	 * Shared by all wheel listeners in the popup.
	 */
	private boolean scrolling = false;

	/**
	 * Swaps the city wheel to the list for province index and selects its middle entry: a list of
	 * 7 cities selects index 3.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(cities[index].length / 2);
	}
	/**
	 * Same as updateCities for counties, using both the province and city indexes: 5 counties
	 * select index 2.
	 */
	private void updatecCities(WheelView city, String ccities[][][], int index,
			int index2) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				ccities[index][index2]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(ccities[index][index2].length / 2);

	}
	/**
	 * Supplies the province names to the country wheel; AbstractWheelTextAdapter places
	 * getItemText's value in the country_name view of country_layout.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		// Countries names
		private String countries[] = CityData.PROVINCES;

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context) {
			super(context, R.layout.country_layout, 0);

			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			// The province wheel's length is the PROVINCES array length, so index matches
			// CityData.CITIES and COUNTIES rows.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
}
