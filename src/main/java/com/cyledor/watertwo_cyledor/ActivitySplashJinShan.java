/*
 * Shows a logo splash on a white background that fades in and then out before it starts
 * ActivitySkuCyledor and finishes. The screen has no tap or timer exit; the end of the animation
 * alone moves the app on.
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

public class ActivitySplashJinShan extends Activity {

	/**
	 * Finishing after the launch keeps back navigation from the game out of this splash.
	 */
	final void startMainActivity() {
		Intent intent = new Intent(this, ActivitySkuCyledor.class);
		startActivity(intent);
		ActivitySplashJinShan.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_splash_cyledor);
		// Fade in for 3000 ms, then one repeat in reverse for another 3000 ms: 6000 ms in total.
		// Fill-after keeps alpha at 0 afterwards so the logo stays hidden.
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
		splashImg.setImageDrawable(getResources().getDrawable(R.drawable.jinshan_logo));
		splashImg.setAnimation(animation);
		// CENTER_INSIDE never enlarges the logo and scales it down only when it is bigger than the
		// view.
		splashImg.setScaleType(ScaleType.CENTER_INSIDE);
		// The listener is attached after setAnimation; the fade starts at the first draw, so no
		// callback is missed.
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
