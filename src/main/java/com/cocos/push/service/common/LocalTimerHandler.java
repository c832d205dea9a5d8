/*
 * Handles the local-timer messages on the looper of the manager's handler. What 1 schedules one
 * timer that was just saved to the cache, and what 2 schedules the timers restored from the cache.
 * What 11 fires a timer: it removes the timer, then shows a notification or notifies the running
 * app. Each scheduled timer is queued as the obj of a what-11 message and added to
 * LocalTimerManager's static list.
 */
package com.cocos.push.service.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cocos.push.service.CCPushService;

import java.util.ArrayList;
import java.util.Date;

import unnamed.LocalTimerInfo;

class LocalTimerHandler extends Handler {

	final LocalTimerManager manager;

	LocalTimerHandler(LocalTimerManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {

		case 1:
			// arg1 is 1 only when TimerCheckTask saved the timer to the cache. Otherwise the timer
			// is neither scheduled nor tracked.
			if (message.arg1 == 1) {
				LocalTimerInfo timer = (LocalTimerInfo) message.obj;
				long delay = timer.getTriggerTime() - (new Date()).getTime();
				// An active timer whose trigger time has passed still fires, 30 000 ms from now,
				// while an inactive overdue timer is deleted. For example, an active timer due 5 s
				// ago gets a delay of 30 000.
				if ((timer.isActive()) && delay <= 0L) {
					delay = 1000 * 30;
				}
				if (delay > 0) {
					Message msg2 = manager.handler.obtainMessage(11);
					msg2.obj = timer;
					// Removing any pending what-11 message for this same object first keeps one
					// timer from being queued twice.
					manager.handler.removeMessages(11, timer);
					manager.handler.sendMessageDelayed(msg2, delay);
					if (LocalTimerManager.timers == null) {
						LocalTimerManager.timers = new ArrayList<LocalTimerInfo>();
					}
					LocalTimerManager.timers.add(timer);
				} else {
					manager.deleteTimer(timer);
				}
			}
			break;

		case 2:

			ArrayList<LocalTimerInfo> cachedTimers = (ArrayList) message.obj;
			if ((cachedTimers != null) && (cachedTimers.size() > 0)) {
				long delay = 0L;
				long time = new Date().getTime();
				PushLog.debug("CCLocalTimerManager handleMessage() have cache localtimer. " + cachedTimers.size());
				if (LocalTimerManager.timers == null) {
					LocalTimerManager.timers = new ArrayList<LocalTimerInfo>();
				}
				for (int i = 0; i < cachedTimers.size(); i++) {
					LocalTimerInfo timer = cachedTimers.get(i);
					delay = timer.getTriggerTime() - time;
					if (timer.isActive()
							&& delay <= 0L) {
						delay = 1000 * 30;
					}
					if (delay > 0L) {
						Message msg2 = manager.handler
								.obtainMessage(11);
						msg2.obj = timer;
						manager.handler.removeMessages(11,
								timer);
						manager.handler.sendMessageDelayed(msg2, delay);
						LocalTimerManager.timers.add(timer);
						PushLog.debug("CCLocalTimerManager handleMessage() execute cache localtimer. "
								+ timer.getTitle());
					} else {
						PushLog.debug("CCLocalTimerManager handleMessage() del cache localtimer. "
								+ timer.getTitle());
						manager.deleteTimer(timer);
					}
				}
				// Clearing the loaded list does not cancel anything, because each scheduled timer
				// is now held by its queued message and by the manager's list.
				cachedTimers.clear();
			}
			break;

		case 11:

			LocalTimerInfo timer = (LocalTimerInfo) message.obj;

			PushLog.info("CCLocalTimerManager handleMessage() localTimer come. ");
			if (timer != null) {
				PushLog.debug("CCLocalTimerManager handleMessage() localTimer come. "
						+ timer.getTitle() + ", " + timer.getPackageName());
				// The timer is removed from the list and the cache before the checks below, so it
				// fires only once even when nothing is shown.
				manager.deleteTimer(timer);
				if (!TextUtils.isEmpty(timer.getPackageName())) {
					if (CommMethod.isPackageInstalled(CCPushService.appContext, timer.getPackageName())) {
						// If the app is not in front, a notification broadcast is sent, using the
						// app's label when the timer has no title. If the app is in front, it gets
						// a receive broadcast carrying the timer's extra.
						if (!CommMethod.isAppForeground(CCPushService.appContext, timer.getPackageName())) {
							
							String title = TextUtils.isEmpty(timer.getTitle()) 
									? CommMethod.getAppLabel(CCPushService.appContext, timer.getPackageName())
									: timer.getTitle();
							NotifyBroadcaster.sendNotificationBroadcast(manager.context, "com.cocos.push.service.action.notification.SHOW",
									title, timer.getContent(), timer.getExtra(), timer.getPackageName());
						} else {
							NotifyBroadcaster.sendLocalTimerNotifyBroadcastCallback(manager.context
									, "com.cocos.push.service.action.RECEIVE",
									2, 0,
									timer.getExtra(), timer.getPackageName());
						}
					} else {
						PushLog.debug("CCLocalTimerManager handleMessage() Target app is foreground. title="
								+ timer.getTitle());
					}
				} else {
					PushLog.info("CCLocalTimerManager handleMessage() WHAT_LOCAL_TIMER getGamePkg is null");
				}
			}
			break;

		}
	}

}
