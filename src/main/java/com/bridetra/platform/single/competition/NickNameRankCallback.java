/*
 * Receives the server's answer to a nickname completion request sent from NickNameClickListener,
 * and updates the same dialog views that listener worked on. On failure it hides the progress
 * layout, re-enables the submit button and writes a status message chosen by error code. On
 * success it saves the user id and nickname as rank data and stores the best score and new rank in
 * preferences. It then closes the nickname dialog and opens a welcome dialog built by the
 * controller. The controller is reached through the click listener rather than held directly.
 */
package com.bridetra.platform.single.competition;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.bean.RankData;
import com.bridetra.platform.single.data.DataManager;
import com.bridetra.platform.single.net.response.RankQueryResponse;
import com.bridetra.platform.single.request.UploadCallback;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;

class NickNameRankCallback implements UploadCallback{

    final NickNameClickListener clickListener;
    private final LinearLayout progressLayout;
    private final String userId;
    private final String nickNameText;
    private final PreferenceUtil preferences;
    /**
     * The score that was submitted with the nickname, stored as the best score on success.
     */
    private final int bestScore;
    private final ImageButton submitButton;
    private final Activity activity;
    private final Dialog dialog;
    /**
     * Passed unchanged as the last argument of createWelcomeDialog.
     */
    private final int rankLimit;
    private final TextView statusText;

    NickNameRankCallback(NickNameClickListener clickListener, LinearLayout progressLayout, String userId, String nickNameText, PreferenceUtil preferences, int bestScore, ImageButton submitButton, Activity activity, Dialog dialog, int rankLimit, TextView statusText) {
        this.clickListener = clickListener;
        this.progressLayout = progressLayout;
        this.userId = userId;
        this.nickNameText = nickNameText;
        this.preferences = preferences;
        this.bestScore = bestScore;
        this.submitButton = submitButton;
        this.activity = activity;
        this.dialog = dialog;
        this.rankLimit = rankLimit;
        this.statusText = statusText;
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailed(int requestId, int errorCode, String errorMessage) {
        // Both views are restored before the switch, so the player can retry whatever the code is.
        progressLayout.setVisibility(View.GONE);
        submitButton.setEnabled(true);
        // Only the listed codes change the status text; any other code, for example 42, leaves the
        // previous message in place. 504, 1000 and 1001 share one network message.
        switch (errorCode) {
            case 504:
            case 1000:
            case 1001:
                statusText.setText(ResourceUtil.getStringId(activity, "dk_user_requesterror_net_dead"));
                break;
            case -10001:
                statusText.setText(ResourceUtil.getStringId(activity, "dk_status_complete_nickname_10001"));
                break;
            case -10002:
                statusText.setText(ResourceUtil.getStringId(activity, "dk_status_complete_nickname_10002"));
                break;
            case -10003:
                statusText.setText(ResourceUtil.getStringId(activity, "dk_status_complete_nickname_10003"));
                break;
            case -10005:
                statusText.setText(ResourceUtil.getStringId(activity, "dk_status_complete_nickname_10005"));
                break;
            case -99999:
                statusText.setText(ResourceUtil.getStringId(activity, "dk_status_complete_nickname_99999"));
                break;
        }
    }

    @Override
    public void onSuccess(int requestId, Object responseObject) {
        clickListener.controller.log("onRequestSuccess()!");
        progressLayout.setVisibility(View.GONE);
        // The cast expects the uploader to hand back a RankQueryResponse for this request. Any
        // other type throws ClassCastException here.
        int rankNew = ((RankQueryResponse)responseObject).getRank();
        clickListener.controller.log("rankNew == " + rankNew);
        RankData data = new RankData();
        data.setUserId(userId);
        data.setNickName(nickNameText);
        DataManager.getInstance().saveRankData(data);
        // Writes the same two preference keys the score upload callbacks write, so whichever
        // request finishes last leaves its values there.
        preferences.putInt("dk_competition_nonchess_bests_value",
                bestScore);
        preferences.putInt(
                "dk_competition_nonchess_rank_best_number",
                rankNew);
        submitButton.setEnabled(true);
        // The title is the nickname followed by the localized welcome text, e.g. "Tom" plus that
        // string.
        String title = nickNameText+ activity.getString(ResourceUtil
                .getStringId(activity, "dk_welecome"));
        // Checked before dismissing, so a dialog that is null or already closed is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Dialog d = clickListener.controller.createWelcomeDialog(activity, title, bestScore,
                rankNew, rankLimit);

        d.show();
    }

    @Override
    public void onCancel(int requestId) {

    }
}
