/*
 * Told by showRankWindow whenever its rank dialog is dismissed.
 */
package com.bridetra.platform.single.callback;

public interface DKCloseRankCallback {

    void onCloseRank();
}
