/*
 * Supplies the wheel items straight from CityData.PROVINCES. Each province becomes one text item
 * bound into country_name of the country_layout row, and the activity argument is not used.
 */
package com.lanlazo.activity;

import android.content.Context;

import com.jallenia.lanlazo.R;
import com.lanlazo.data.CityData;
import com.lanlazo.widget.adapters.AbstractWheelTextAdapter;

/**
 * 银行卡信息页选择开户省份的滚轮项
 */
class CountryAdapter extends AbstractWheelTextAdapter {

	CountryAdapter(Context context, BankinformationActivity activity) {
		super(context, R.layout.country_layout, 0);
		setItemTextResource(R.id.country_name);
	}

	@Override
	public int getItemsCount() {
		return CityData.PROVINCES.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return CityData.PROVINCES[index];
	}
}
