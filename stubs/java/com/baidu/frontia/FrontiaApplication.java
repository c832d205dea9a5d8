/*
 * Stand-in for the Frontia cloud SDK's application hook; the SDK itself cannot be had here.
 */
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
