/*
 * Splash screen that plays a scale animation on an image. When it ends, it picks the next screen
 * from the uid in the "savelogin" preferences: no saved uid goes to FragmentBottomTab, a saved uid
 * goes to GestureLoginActivity. Both branches call finish() so back never returns to the splash.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.jallenia.lanlazo.R;
import com.lanlazo.locus.GestureLoginActivity;

/**
 * 闪屏动画
 * */
public class OpenAnim extends Activity{

	ImageView iv;
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 将title去除
		 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_anim);
		// 界面加载,获取ImageView控件
		iv = (ImageView) this.findViewById(R.id.iv);

		// 从xml中获取动画的控件
		ScaleAnimation aa = (ScaleAnimation) AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.opendh);
		// 将控件添加到ImageView上
		iv.setAnimation(aa);
		// 动画的监听器(动画由创建-开始-重复-结束)
		aa.setAnimationListener(new Animation.AnimationListener() {

			// 动画开始调用
			@Override
			public void onAnimationStart(Animation animation) {
			}

			// 动画结束调用
			@Override
			public void onAnimationEnd(Animation animation) {
                String id = getSharedPreferences("savelogin",Activity.MODE_PRIVATE)
                        .getString("uid","");
				// An empty uid, the default when none is saved, is treated as not logged in.
				if("".equals(id)){
					//页面跳转
					Intent itn = new Intent(OpenAnim.this,
							FragmentBottomTab.class);
					startActivity(itn);
					finish();
				}else{
					//页面跳转
					Intent itn = new Intent(OpenAnim.this,
							GestureLoginActivity.class);
					startActivity(itn);
					finish();
				}
			}

			// 动画重复调用
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}
}
