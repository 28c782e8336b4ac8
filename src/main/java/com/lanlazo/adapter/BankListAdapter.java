/*
 * Row text comes from BankInfo.toString through ArrayAdapter; getView only adds the click
 * behaviour.
 */
package com.lanlazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jallenia.lanlazo.R;
import com.lanlazo.data.BankInfo;

import java.util.List;

/**
 * 银行列表。由选择银行的页面创建时，点击一行把银行名作为 "TITLE" 返回给打开它的页面
 */
public class BankListAdapter extends ArrayAdapter<BankInfo> {

	public BankListAdapter(Context context, List<BankInfo> bankList) {
		super(context, R.layout.banklistitem, R.id.tv_bankname, bankList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final String bankName = getItem(position).getBankName();
		// Only an Activity can return a result, so with any other context the rows are shown
		// without a click handler.
		if (getContext() instanceof Activity) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity activity = (Activity) getContext();
					// The caller receives RESULT_OK with the bank name under "TITLE", and finish
					// then closes this list.
					activity.setResult(Activity.RESULT_OK, new Intent().putExtra("TITLE", bankName));
					activity.finish();
				}
			});
		}
		return view;
	}
}
