/*
 * Receives initCompetition's item holding the stored best score and rank.
 */
package com.bridetra.platform.single.callback;

import com.bridetra.platform.single.item.DKCompetitionItem;

public interface DKCompetitionInitCallBack {

    void onCompetitionInit(DKCompetitionItem item);
}
