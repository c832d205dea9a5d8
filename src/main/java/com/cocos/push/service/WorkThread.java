package com.cocos.push.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push library's one background thread; tasks run in the order they are given.
 */
public class WorkThread {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
