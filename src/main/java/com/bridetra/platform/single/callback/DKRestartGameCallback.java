/*
 * Called when the player taps restart on the upload-failed dialog.
 */
package com.bridetra.platform.single.callback;

public interface DKRestartGameCallback {

    void onRestartGame();
}
