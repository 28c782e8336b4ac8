/*
 * Dialog base that fixes the setup order in onCreate, which runs when the dialog is first shown.
 */
package com.lanlazo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * 自定义布局的对话框：子类在 setDatas 中填数据，在 setListener 中设置点击
 */
public abstract class CustomDialog extends Dialog {

	private final int layoutRes;

	public CustomDialog(Context context, int layoutRes) {
		super(context);
		this.layoutRes = layoutRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		// Both hooks run after the layout is set, so subclasses can find their views.
		setDatas(this);
		setListener(this);
	}

	protected abstract void setDatas(CustomDialog dialog);

	protected abstract void setListener(CustomDialog dialog);
}
