/*
 * Stand-in for the game engine's base activity (the engine itself is not part of this project).
 * It keeps the running activity for getInstance, asks the subclass to set up its app data and
 * offers the getters that the subclass overrides.
 */
package com.disney.GameApp.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.disney.GameApp.App.Data.AppData;

import unnamed.AccountConfig;
import unnamed.BillingService;
import unnamed.LaunchConfig;
import unnamed.PlatformProvider;

public class BaseActivity extends Activity {

	private static BaseActivity instance;

	public static BaseActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setupAppData(new AppData(), new LaunchConfig());
	}

	public void setupAppData(AppData data, LaunchConfig config) {
	}

	public PlatformProvider getProvider() {
		return null;
	}

	public AccountConfig getAccountConfig() {
		return null;
	}

	public BillingService getBillingService() {
		return null;
	}
}
