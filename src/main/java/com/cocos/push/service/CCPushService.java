package com.cocos.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cocos.push.service.common.LocalTimerManager;

/**
 * The push service: on create it keeps its context for the timer handler and brings back the
 * local timers cached before the last restart.
 */
public class CCPushService extends Service {

	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		LocalTimerManager.getInstance(this).loadCache();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
