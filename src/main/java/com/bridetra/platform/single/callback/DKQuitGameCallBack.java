/*
 * Gets true for the quit button and false for cancel, from quitGame.
 */
package com.bridetra.platform.single.callback;

public interface DKQuitGameCallBack {

    void onQuitGame(boolean quit);
}
