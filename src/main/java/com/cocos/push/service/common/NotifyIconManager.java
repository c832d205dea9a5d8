/*
 * Singleton that starts icon downloads on the WorkThread. Each IconDownloadTask uses this
 * manager's context for the cache and calls the listener back on the main thread. The first
 * caller's context is kept.
 */
package com.cocos.push.service.common;

import android.content.Context;

import com.cocos.push.service.WorkThread;

public class NotifyIconManager {
	private static NotifyIconManager instance;
	Context context;

	public NotifyIconManager(Context context) {
		this.context = context;
	}

	public static synchronized NotifyIconManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new NotifyIconManager(ctx);
		}
		return instance;
	}

	public void getIcon(String iconUrl, PushIconListener listener) {
		WorkThread.execute(new IconDownloadTask(this,iconUrl,listener));
	}

}
