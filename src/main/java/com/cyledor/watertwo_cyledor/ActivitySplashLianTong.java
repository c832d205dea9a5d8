/*
 * Shows a logo splash on white that fades in and out, then opens ActivitySkuCyledor and finishes.
 * Its logo is drawn with CENTER, at its own size and unscaled. After the animation is set up,
 * onCreate also calls SdkInitializer.init, so that init starts while the splash is still on
 * screen.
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

import com.cyledor.watertwo_cyledor.client.SdkInitializer;
import com.cyledor.watertwo_cyledor.douku.R;

/*
 * liantong
 */
public class ActivitySplashLianTong extends Activity {

	/**
	 * Finishing after startActivity keeps the splash out of the back stack.
	 */
	final void startMainActivity() {
		Intent intent = new Intent(this, ActivitySkuCyledor.class);
		startActivity(intent);
		ActivitySplashLianTong.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_splash_cyledor);
		// 3000 ms fade in plus one 3000 ms reversed repeat gives 6000 ms on screen; fill-after
		// holds the final alpha of 0.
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
		splashImg.setImageDrawable(getResources().getDrawable(R.drawable.liantong_splash_logo));
		splashImg.setAnimation(animation);
		// CENTER draws the logo unscaled in the middle of the view; a logo larger than the view is
		// cropped at the edges.
		splashImg.setScaleType(ScaleType.CENTER);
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

		// Called last in onCreate, on the UI thread, so any time it spends there delays the first
		// frame and the start of the fade.
		SdkInitializer.init(this);
	}

}
