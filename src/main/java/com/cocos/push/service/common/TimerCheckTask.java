/*
 * Saves a new timer to the cache on the WorkThread, then sends the manager's handler a what-1
 * message. Its arg1 is 1 only after a successful save, and only then is the timer scheduled.
 */
package com.cocos.push.service.common;

import android.os.Message;

import unnamed.LocalTimerInfo;

 class TimerCheckTask implements Runnable{
	
	final LocalTimerManager manager;
	final LocalTimerInfo timer;
	
	TimerCheckTask(LocalTimerManager manager, LocalTimerInfo timer){
		this.manager = manager;
		this.timer = timer;
	}

	@Override
	public void run() {
		boolean success = CacheStore.saveTimer(this.manager.context, timer);
		Message msg = this.manager.handler.obtainMessage(1);
		msg.arg1 = 0;
		msg.obj = timer;
		if (success){
			msg.arg1 = 1;
		}
		this.manager.handler.sendMessage(msg);
	}
	
	
}
