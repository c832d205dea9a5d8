/*
 * Called synchronously by initSdk once the SDK's data store is ready.
 */
package com.bridetra.platform.single.callback;

public interface DKInitializedCallBack {

    void onInitialized();
}
