/*
 * Shows a logo splash on white that fades in and out, then opens ActivitySkuCyledor and closes.
 * The logo uses FIT_CENTER, so it is stretched or shrunk to fit the view. The end of the animation
 * is the only way forward.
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

public class ActivitySplashMM extends Activity {

	/**
	 * Launches the game, then finishes so back from the game does not return to the splash.
	 */
	final void startMainActivity() {
		Intent intent = new Intent(this, ActivitySkuCyledor.class);
		startActivity(intent);
		ActivitySplashMM.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_splash_cyledor);
		// Alpha goes 0 to 1 in 3000 ms, then a single reversed repeat brings it back to 0: 6000 ms
		// in total, with fill-after leaving it at 0.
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
		splashImg.setImageDrawable(getResources().getDrawable(R.drawable.mm_splash_logo));
		// FIT_CENTER scales the logo in either direction to fit the view, keeping its aspect
		// ratio.
		splashImg.setScaleType(ScaleType.FIT_CENTER);
		splashImg.setAnimation(animation);

		// Attaching the listener after setAnimation works because the fade begins only at the
		// first draw.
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
