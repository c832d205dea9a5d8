/*
 * Hosts the game on top of BaseActivity and supplies the platform provider, account config and
 * billing service that the base class asks for through the overridden getters. The native
 * libraries load once, when the class loads, before any instance exists. setupAppData creates the
 * billing helper and registers it, so getBillingService returns null until that call has run.
 * onCreate starts the SDK manager, onStop stops it and onRestart starts it again.
 */
package com.cyledor.watertwo_cyledor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.disney.GameApp.Activities.BaseActivity;
import com.disney.GameApp.App.Data.AppData;

import unnamed.AccountConfig;
import unnamed.ActivityInitializer;
import unnamed.BillingHelper;
import unnamed.BillingService;
import unnamed.LaunchConfig;
import unnamed.PlatformProvider;
import unnamed.SdkManager;

public class ActivitySkuCyledor extends BaseActivity {

	private PlatformProvider provider = null;
	private AccountConfig accountConfig = null;
	private BillingHelper billingHelper = null;


	private final Handler uiHandler = new SkuCyledorHandler(ActivitySkuCyledor.this);

	private SdkManager sdkManager;

	static {
		// Runs once at class load, before any instance is created; if a library cannot be found
		// the load throws and the class fails to initialize.
		System.loadLibrary("fmodex");
		System.loadLibrary("walaber");
	}

	/**
	 * Static, so callers need no activity reference: it posts to whatever activity
	 * BaseActivity.getInstance returns, and the native callback fires only when SKU_NAME equals
	 * one of the two listed values.
	 */
	public static void postToUiThread() {
		BaseActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				if (BuildConfig.SKU_NAME.equals("CyledorMarket")
						|| BuildConfig.SKU_NAME.equals("Cyledor")) {
					JNINative.nativeSDKInitFinished();
				}
			}
		});
	}

	@Override
	public PlatformProvider getProvider() {
		// Created lazily on the first call and reused on every later call.
		if (this.provider == null) {
			this.provider = new PlatformProvider(this);
		}

		return this.provider;
	}

	@Override
	public AccountConfig getAccountConfig() {
		// Built once on first request and cached, so later calls return the same object.
		if (this.accountConfig == null)
		{
			this.accountConfig = new AccountConfig(20, "http://www.publisher.example/", "http://www.publisher.example/", "");
		}
		return this.accountConfig;
	}

	@Override
	public BillingService getBillingService(){
		return this.billingHelper;
	}

	@Override
	public void setupAppData(AppData data, LaunchConfig config) {
		super.setupAppData(data, config);

		// Each call to setupAppData replaces any earlier helper, and getBillingService hands out
		// this same instance.
		this.billingHelper = new BillingHelper();

		data.getBillingRegistry().register(this.billingHelper);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		new ActivityInitializer(this);
		sdkManager = new SdkManager(this);
		sdkManager.start();
		com.cocos.PushClient.start(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdkManager.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The manager is started in onCreate and again in onRestart, and stopped here.
		sdkManager.stop();
	}
}
