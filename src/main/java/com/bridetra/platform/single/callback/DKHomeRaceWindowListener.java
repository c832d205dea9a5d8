/*
 * Told by showCompetitionWithListener when its competition dialog is dismissed.
 */
package com.bridetra.platform.single.callback;

public interface DKHomeRaceWindowListener {

    void onWindowClosed();
}
