/*
 * Shows a logo splash on white that fades in and out and then opens ActivitySkuCyledor, finishing
 * itself. It also makes the logo tappable: a tap opens downloadUrl through an ACTION_VIEW intent.
 * The tap does not cancel the fade, so leaving still depends on onAnimationEnd. onCreate also
 * records the external storage root in storageDir.
 */
package com.cyledor.watertwo_cyledor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.cyledor.watertwo_cyledor.douku.R;

public class ActivitySplashBuBuGao extends Activity {

	/**
	 * Finishing after startActivity keeps the splash off the back stack.
	 */
	final void startMainActivity() {
		Intent intent = new Intent(this, ActivitySkuCyledor.class);
		startActivity(intent);
		ActivitySplashBuBuGao.this.finish();
	}

	/**
	 * Read only when the logo is tapped, where it is parsed into the Uri for the view intent.
	 */
	String downloadUrl = "http://appstore.bbk.com/appinfo/downloadApp?id=YOUR_APP_ID&package_name=com.vivo.game&token=YOUR_TOKEN&cfrom=17&version=10&cp=\u9cc4\u9c7c\u5c0f\u987d\u76ae\u7231\u6d17\u6fa12";
	/**
	 * Empty until onCreate fills it at the end of setup.
	 */
	String storageDir = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_splash_cyledor);
		// A 3000 ms fade in followed by one reversed repeat of 3000 ms gives 6000 ms on screen.
		// Fill-after leaves the logo at alpha 0 instead of restoring it.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setDuration(3000);
		animation.setFillAfter(true);
		ImageView splashImg = (ImageView) findViewById(R.id.splash_img);
		RelativeLayout splashLayout = (RelativeLayout) findViewById(R.id.id_splash_layout);
		if (null == splashImg) {
			LayoutInflater inflater = LayoutInflater.from(this);
			RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.activity_splash_cyledor, null);
			splashImg = (ImageView) container.getChildAt(0);
		}
		if (null == splashLayout) {
			LayoutInflater inflater = LayoutInflater.from(this);
			RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.activity_splash_cyledor, null);
			splashLayout = container;
		}
		splashLayout.setBackgroundColor(android.graphics.Color.WHITE);
		splashImg.setImageDrawable(getResources().getDrawable(R.drawable.bubugaosplash));
		splashImg.setAnimation(animation);
		splashImg.setScaleType(ScaleType.CENTER_INSIDE);

		// setClickable makes the ImageView accept touches so that the click listener below
		// receives taps.
		splashImg.setClickable(true);
		// Starting the viewer puts another activity on top, but the fade is not cancelled;
		// startMainActivity still runs from onAnimationEnd.
		splashImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 执行URL跳转操作
				Uri uri = Uri.parse(downloadUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent); // 启动浏览器程序

			}
		});

		// The listener is added after setAnimation, which is fine because the fade only starts at
		// the first draw.
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startMainActivity();
			}
		});

		// Concatenating the File with "/" gives its path string plus a trailing slash, so file
		// names can be appended directly.
		storageDir = Environment.getExternalStorageDirectory() + "/";

	}

}
