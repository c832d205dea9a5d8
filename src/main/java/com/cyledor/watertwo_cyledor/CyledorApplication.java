/*
 * Runs once per process, before any activity: it initializes Frontia with the application context,
 * then loads the megjb native library.
 */
package com.cyledor.watertwo_cyledor;

import android.app.Application;

import com.baidu.frontia.FrontiaApplication;

public class CyledorApplication extends Application{

	@Override
	public void onCreate() {

		super.onCreate();
		FrontiaApplication.initFrontiaApplication(this.getApplicationContext());
		
		System.loadLibrary("megjb");
	}

}
