/*
 * Turns a broadcast's title, content and extra into a posted notification. A tap starts the app's
 * launcher activity and hands it the same extra.
 */
package com.cocos.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cocos.push.service.common.CommMethod;

/**
 * Receives the SHOW broadcast in the target app and posts its notification; a tap opens the
 * app's launcher activity.
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkg = context.getPackageName();
		Intent launch = new Intent(Intent.ACTION_MAIN);
		// CommMethod gives the launcher activity's class name for this package, so the intent
		// names its target explicitly.
		launch.setComponent(new ComponentName(pkg, CommMethod.getLauncherActivity(context, pkg)));
		launch.putExtra("extra", intent.getStringExtra("extra"));
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the current millisecond count cast to int, so notifications posted at
		// different moments get different ids and do not replace each other.
		manager.notify((int) System.currentTimeMillis(), notification);
	}
}
