package com.cyledor.watertwo_cyledor;

/**
 * Calls into the engine's native library (walaber), loaded by ActivitySkuCyledor.
 */
public class JNINative {
	public static native void nativeSDKInitFinished();
}
