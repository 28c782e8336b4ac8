/*
 * Lists bank names fetched from the server. onCreate sends the request and wires the back button.
 * On status 1 the callback turns each "banklist" entry's "bank_name" into a BankInfo, and only
 * then looks up the ListView and attaches the adapter. The list therefore stays empty until the
 * reply arrives.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.BankListAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.data.BankInfo;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BanklistActivity extends BaseActivity {
	ListView bankListView;
	List<BankInfo> bankList;
	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banklist);
		loadBankList();
		backLayout = (LinearLayout) findViewById(R.id.backk);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the calling activity RESULT_CANCELED.
				finish();
			}
		});

	}

	public void loadBankList() {

		HttpUtils httpUtils = new HttpUtils();
		// Posts with no parameters to net_normal plus the bank_info path.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				getResources().getString(R.string.net_normal)
						+ getString(R.string.bank_info), null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						if (response != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										response);
								// A status other than 1 shows the server's msg. A malformed body
								// shows nothing and leaves the list empty.
								if (jsonObject.getInt("status") == 1) {
									JSONArray bankListArray = jsonObject
											.getJSONArray("banklist");
									// Replaced on every successful reply, not appended to.
									bankList = new ArrayList<>();
									for (int i = 0; i < bankListArray
											.length(); i++) {
										JSONObject bankJsonObject = bankListArray
												.getJSONObject(i);
										String bankName = bankJsonObject
												.getString("bank_name");
										BankInfo bankInfo = new BankInfo(
												bankName);
										bankList.add(bankInfo);
									}
									BankListAdapter bankListAdapter = new BankListAdapter(
											BanklistActivity.this,
											bankList);
									bankListView = (ListView) findViewById(R.id.list);
									bankListView
											.setAdapter(bankListAdapter);
								} else {

									String msg = jsonObject.getString("msg");
									ToastUtils.show(BanklistActivity.this, msg);
								}
							} catch (JSONException e) {

							}
						}
					}

					@Override
					public void onFailure(HttpException error, String errorMsg) {
    					// Dismisses the shared progress dialog, if one is showing, before the
    					// failure toast.
    					ProgressUtils.getInstances().dismiss();
                    	ToastUtils.show(BanklistActivity.this,getString(R.string.net_fail_info));
					}
				});
	}
}
