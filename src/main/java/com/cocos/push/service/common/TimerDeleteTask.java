/*
 * Removes one timer from the persistent cache on the WorkThread. The in-memory list and the
 * pending message are handled by LocalTimerManager.deleteTimer.
 */
package com.cocos.push.service.common;

import unnamed.LocalTimerInfo;

 class TimerDeleteTask implements Runnable {
	final LocalTimerManager manager;

    final LocalTimerInfo timer;

	TimerDeleteTask(LocalTimerManager manager, LocalTimerInfo timer) {
		this.manager = manager;
		this.timer = timer;
	}

	@Override
	public void run() {
		CacheStore.deleteTimer(manager.context, timer);
	}

}
