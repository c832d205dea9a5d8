/*
 * Shows a logo on a white background that fades in and back out, then opens ActivitySkuCyledor and
 * closes itself. The only way out is the animation's end callback; there is no timer or tap
 * handler, so the screen stays up for the whole fade.
 */
package com.cyledor.watertwo_cyledor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.cyledor.watertwo_cyledor.douku.R;

public class ActivitySplashAnZhi extends Activity {

	/**
	 * Finishing right after startActivity drops the splash from the back stack, so pressing back
	 * in the game never returns here.
	 */
	final void startMainActivity() {
		Intent intent = new Intent(this, ActivitySkuCyledor.class);
		startActivity(intent);
		ActivitySplashAnZhi.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_splash_cyledor);
		// Fades from 0 to 1 over 3000 ms, then repeats once in reverse back to 0: 3000 + 3000 =
		// 6000 ms on screen. Fill-after holds the final alpha of 0 instead of snapping back to
		// full opacity.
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
		splashImg.setImageDrawable(getResources().getDrawable(R.drawable.anzhi_logo));
		splashImg.setAnimation(animation);
		// CENTER_INSIDE shrinks the logo to fit if it is larger than the view but never enlarges
		// it.
		splashImg.setScaleType(ScaleType.CENTER_INSIDE);
		// The listener can be attached after setAnimation because the fade only starts once the
		// view is drawn, after onCreate returns.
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
	}

}
