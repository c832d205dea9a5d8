/*
 * Shows a logo splash on white that fades in and out, then moves on to ActivitySkuCyledor. Moving
 * on is driven only by the animation's end callback, so the full fade always plays before the game
 * starts.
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

public class ActivitySplashBaidu  extends Activity  {

	/**
	 * Starts the game activity, then finishes this one so that back from the game does not land on
	 * the splash again.
	 */
	final void startMainActivity(){
		Intent intent = new Intent(this,ActivitySkuCyledor.class);
		startActivity(intent);
	    ActivitySplashBaidu.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_splash_cyledor);


		// One 3000 ms fade from 0 to 1, then a single reversed repeat from 1 to 0, for 6000 ms in
		// total; fill-after keeps the image at alpha 0 at the end.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setDuration(3000);
		animation.setFillAfter(true);
		ImageView splashImg = (ImageView)findViewById(R.id.splash_img);
		RelativeLayout splashLayout = (RelativeLayout)findViewById(R.id.id_splash_layout);
		if (null == splashImg){
			LayoutInflater inflater = LayoutInflater.from(this);
			RelativeLayout container = (RelativeLayout)inflater.inflate(R.layout.activity_splash_cyledor, null);
			splashImg = (ImageView)container.getChildAt(0);
		}
		if (null == splashLayout){
			LayoutInflater inflater = LayoutInflater.from(this);
			RelativeLayout container = (RelativeLayout)inflater.inflate(R.layout.activity_splash_cyledor, null);
			splashLayout = container;
		}
		splashLayout.setBackgroundColor(android.graphics.Color.WHITE);
		splashImg.setImageDrawable(getResources().getDrawable(R.drawable.baidu_logo));
		splashImg.setAnimation(animation);
		// CENTER_INSIDE scales the logo down only when it exceeds the view and keeps its aspect
		// ratio.
		splashImg.setScaleType(ScaleType.CENTER_INSIDE);
		// Attaching the listener after setAnimation still catches the end, since the fade begins
		// at the first draw.
		animation.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startMainActivity();
			}});
	}

}
