/*
 * Reads the cached timers on the WorkThread and sends the list to the manager's handler as a
 * what-2 message. The handler then schedules each timer or deletes it.
 */
package com.cocos.push.service.common;

import android.os.Message;

import java.util.ArrayList;

import unnamed.LocalTimerInfo;

 class TimerLoadTask implements Runnable {
	final LocalTimerManager manager;

	TimerLoadTask(LocalTimerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		ArrayList<LocalTimerInfo> timer = CacheStore.loadTimers(manager.context);
		Message msg = manager.handler.obtainMessage(2);
		msg.obj = timer;
		manager.handler.sendMessage(msg);
	}
}
