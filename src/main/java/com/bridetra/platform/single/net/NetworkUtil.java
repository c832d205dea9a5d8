/*
 * Reports whether the device has a connected active network, using the context that
 * CompetitionController keeps, so initSdk must have run first.
 */
package com.bridetra.platform.single.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.single.competition.CompetitionController;

public class NetworkUtil {

    /** Asks the connectivity service, with the context that the SDK keeps. */
    public static boolean isNetworkAvailable() {
        // getContext stays null until initSdk runs, so calling this earlier throws.
        ConnectivityManager manager = (ConnectivityManager) CompetitionController.getInstance()
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the answer is null, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
