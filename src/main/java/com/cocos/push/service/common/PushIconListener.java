/*
 * Callback told only whether an icon operation succeeded.
 */
package com.cocos.push.service.common;

public interface PushIconListener {

	void onIconResult(boolean success);
}
