/*
 * Helps screens paint a coloured band behind a translucent status bar, and converts between dp and
 * px using the display density. On KitKat and later, setActivityStateColor turns the status bar
 * translucent, adds a view as tall as the status bar to the decor view, and makes the content's
 * first child fit system windows so its content starts below that band. setFragmentStateColor
 * instead inserts the same kind of view at the top of a given container.
 */
package com.lanlazo.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanlazo.FtdApplication;

public class UiUtils {

	public static View createStatusView(Activity activity, int color) {  
        // 获得状态栏高度  
        int resourceId = activity.getResources().getIdentifier("status_bar_height",  
                "dimen", "android");  
        // The height comes from the platform dimension status_bar_height, looked up by name; the
        // params are LinearLayout ones, full width by that height.
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);  
  
        // 绘制一个和状态栏一样高的矩形  
        View statusView = new View(activity);  
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);  
        statusView.setLayoutParams(params);  
        statusView.setBackgroundColor(color);  
        return statusView;  
    }
	
	/**
	 * Below KitKat nothing is changed and null is returned.
	 */
	public static View setActivityStateColor(Activity activity, int statusColor){
		
		View statusView = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
	        // 全透明状态栏  
	        activity.getWindow().addFlags(  
	                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	        // 绘制一个和状态栏一样高的矩形  
	        statusView = createStatusView(activity, statusColor);  
	        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();  
	        // 添加 statusView 到布局中  
	        decorView.addView(statusView);  
	        // 设置根布局的参数  
	        ViewGroup rootView = (ViewGroup) ((ViewGroup)  
	                activity.findViewById(android.R.id.content)).getChildAt(0);  
	        // Fitting system windows pads the root by the status bar height so its content is not
	        // drawn under the added band; clipToPadding keeps children out of that padding.
	        rootView.setFitsSystemWindows(true);  
	        rootView.setClipToPadding(true);  
	    }  
		return statusView;
	}
	
	/**
	 * Only adds the band at index 0; the translucent flag must come from setTranslucent or
	 * setActivityStateColor.
	 */
	public static void setFragmentStateColor(Activity activity, ViewGroup container, int statusColor){

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
	        // 绘制一个和状态栏一样高的矩形  
	        View statusView = createStatusView(activity, statusColor);  
	        // 添加 statusView 到布局中  
	        container.addView(statusView, 0);
	    } 
	}
	
	public static void setTranslucent(Activity activity){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
	        // 全透明状态栏  
	        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	    }  
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue) {
		final float scale = FtdApplication.getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 5 dp at density 3.0
		// gives 15.5, cast to 15; 2.5 dp at density 1.5 gives 4.25, cast to 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue) {
		final float scale = FtdApplication.getAppContext().getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 100 px at density 3.0 gives 33.33 + 0.5, cast to 33.
		return (int) (pxValue / scale + 0.5f);
	}
}
