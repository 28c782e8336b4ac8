/*
 * Top-up screen. The user picks a bank from the shared AppConfig.bankList in a popup and enters an
 * amount, and the balance label shows the starting balance plus that amount as it is typed. The
 * top-up button requires both a bank and an amount, then passes bankId, the amount and the shown
 * balance to EditBankCardInformationActivity. xUtils injects the views from the @ContentView
 * layout, so ViewUtils.inject must run before any of them is used.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.BankListAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_binding_bankcard)
public class BindBankCardActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.tv_topup)
	private TextView topUpButton;
	@ViewInject(R.id.et_topup_money)
	EditText topUpMoneyEdit;
	@ViewInject(R.id.tv_choose_bank)
	TextView chooseBankView;
	@ViewInject(R.id.tv_available_balance)
	TextView balanceView;
	/**
	 * bankId is set only by the popup's item click and is null until then.
	 */
	String bankName, bankId;
	// 可用余额（未加充值金额）
	String availableBalance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		setTitleBar(this, "充值");
		bindListeners();
	}

	private void bindListeners() {
		// Captured once from the layout's initial text, so every later sum starts from the
		// original balance, not the last shown one.
		availableBalance = balanceView.getText().toString();
		chooseBankView.setOnClickListener(this);
		topUpButton.setOnClickListener(this);
		topUpMoneyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 设置可用余额
				if (s.toString().matches("\\d+(\\.\\d*)?|\\.\\d+")) {
					// Spaces and commas are stripped: a balance of "1,000.50" with input "20"
					// shows 1020.5.
					float balance = Float.parseFloat(availableBalance
							.replace(" ", "").replace(",", ""));
					float inputMoney = Float.parseFloat(s.toString());
					float balanceTemp = inputMoney + balance;
					balanceView.setText(balanceTemp + "");
				} else {
					// Restores the original balance, then reparses it so the label shows float
					// form, for example "100" becomes "100.0".
					balanceView.setText(availableBalance);
					float balance = Float.parseFloat(balanceView.getText()
							.toString());
					balanceView.setText(balance + "");
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_bank:
			chooseBankView
					.setBackgroundResource(R.drawable.change_bank_list_open);
			showBankListPopup();
			break;
		case R.id.tv_topup:
			if (chooseBankView.getText().toString().trim().isEmpty()) {
				ToastUtils.show(getApplicationContext(), "请选择银行卡");
			} else if (topUpMoneyEdit.getText().toString().trim().isEmpty()) {
				ToastUtils.show(getApplicationContext(), "请输入充值金额");
			} else {
				Intent intent = new Intent(BindBankCardActivity.this,
						EditBankCardInformationActivity.class);
				intent.putExtra("bankId", bankId);
				intent.putExtra("topUpMoney", topUpMoneyEdit.getText()
						.toString().trim());
				// The balance passed on is the label text, which already includes the typed
				// amount.
				intent.putExtra("availableMoney", balanceView.getText()
						.toString().trim());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void showBankListPopup() {
		View popView = getLayoutInflater().inflate(
				R.layout.change_list_popupwindow, null, false);
		ListView bankListView = (ListView) popView
				.findViewById(R.id.change_listview);
		// The popup lists AppConfig.bankList as it stands; this screen never fetches it.
		bankListView.setAdapter(new BankListAdapter(getApplicationContext(),
				AppConfig.bankList));

		// Width and height both equal the field's width, and the popup opens at the field's screen
		// position, so it covers the field.
		final PopupWindow popupWindow = new PopupWindow(popView,
				chooseBankView.getWidth(), chooseBankView.getWidth(), true);

		bankListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes AppConfig.bankList directly, which holds only while the adapter
				// shows that same list.
				chooseBankView.setText(AppConfig.bankList.get(position).getBankName());
				bankId = AppConfig.bankList.get(position).getBankId();
				chooseBankView
						.setBackgroundResource(R.drawable.change_bank_list_close);
				popupWindow.dismiss();
			}
		});
		int[] location = new int[2];
		chooseBankView.getLocationOnScreen(location);
		popupWindow.showAtLocation(chooseBankView, Gravity.NO_GRAVITY,
				location[0], location[1]);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Touches outside close the popup and restore the closed background; returning
				// false lets the event continue.
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
					chooseBankView
							.setBackgroundResource(R.drawable.change_bank_list_close);
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}
}
