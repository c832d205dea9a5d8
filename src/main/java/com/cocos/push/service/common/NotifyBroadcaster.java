/*
 * Both methods send an explicit broadcast limited by setPackage to one app, so only that package's
 * receivers get it. One carries notification text; the other carries a timer result as type, code
 * and extra.
 */
package com.cocos.push.service.common;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the push library's broadcasts to the target app's package.
 */
public class NotifyBroadcaster {

	public static void sendNotificationBroadcast(Context ctx, String action, String title,
			String content, String extra, String pkg) {
		Intent intent = new Intent(action);
		intent.setPackage(pkg);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("extra", extra);
		ctx.sendBroadcast(intent);
	}

	public static void sendLocalTimerNotifyBroadcastCallback(Context ctx, String action, int type,
			int code, String extra, String pkg) {
		Intent intent = new Intent(action);
		intent.setPackage(pkg);
		intent.putExtra("type", type);
		intent.putExtra("code", code);
		intent.putExtra("extra", extra);
		ctx.sendBroadcast(intent);
	}
}
