/*
 * Deletes the cached timers stored for the key on the WorkThread. LocalTimerManager.removeTimers
 * passes a title as this key.
 */
package com.cocos.push.service.common;

 class TimerRemoveTask implements Runnable {

	final LocalTimerManager manager;
	final String key;

	TimerRemoveTask(LocalTimerManager manager,String key) {
		this.manager = manager;
		this.key = key;
	}

	@Override
	public void run() {
		CacheStore.deleteTimers(manager.context,key);
	}

}
