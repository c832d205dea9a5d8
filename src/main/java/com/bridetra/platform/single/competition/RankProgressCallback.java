/*
 * Handles the answer to a score upload that is measured against a target rank. On success it
 * stores the score and new rank in preferences. When the controller's popupMode is off, it reports
 * them to the game through DKProCallbackListener; when it is on, it shows a break-record dialog
 * with the rank gain. Failure follows the same popupMode split, either reporting the error code or
 * showing an error dialog.
 */
package com.bridetra.platform.single.competition;

import android.app.Activity;
import android.app.Dialog;

import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.net.response.RankResponse;
import com.bridetra.platform.single.request.UploadCallback;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;

class RankProgressCallback implements UploadCallback {

    final CompetitionController controller;
    private final int targetRank;
    private final PreferenceUtil preferences;
    private final int score;
    private final Activity activity;


    RankProgressCallback(CompetitionController controller, int targetRank, PreferenceUtil preferences, int score, Activity activity) {
        this.controller = controller;
        this.targetRank = targetRank;
        this.preferences = preferences;
        this.score = score;
        this.activity = activity;
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailed(int requestId, int errorCode, String errorMessage) {
        // Without popup mode only the error code reaches the game, and errorMessage is dropped.
        if(!controller.popupMode){
            controller.log("走数据接口，直接通知CP！");
            DKProCallbackListener.onFailed(errorCode);
        } else {
            // 弹窗显示
            controller.log("弹窗提示，成绩上传失败！");
            // Code -10010 gets a dialog carrying the server's message. Every other code gets the
            // generic failed dialog showing the score.
            if(-10010 == errorCode) {
                controller.createErrorDialog(activity, errorCode, errorMessage).show();
            } else {
                controller.createUploadFailedDialog(activity, score, errorCode).show();
            }
        }
    }

    @Override
    public void onSuccess(int requestId, Object responseObject) {
        controller.log("成绩上传成功！");
        int newRank = ((RankResponse) responseObject).getRank();
        controller.log("newRank == " + newRank);
        // Positive when the player moved ahead of the target: targetRank 10 and newRank 4 give 6.
        int rankProgress = targetRank - newRank;
        controller.log("rankProgress == " + rankProgress);

        // Written before the mode check, so both modes keep the stored best values.
        preferences.putInt("dk_competition_nonchess_bests_value",
                score);
        preferences.putInt(
                "dk_competition_nonchess_rank_best_number",
                newRank);

        if(!controller.popupMode){
            // 通知CP，成绩上传成功
            controller.log("走数据接口，通知CP！");
            // Reports targetRank as the third value.
            DKProCallbackListener.onSuccess(score, newRank, targetRank);
        } else if(controller.popupMode){
            // 弹窗展示结果
            controller.log("弹窗提示，成绩上传成功");
            Dialog resulteDialog = controller
                    .createBreakRecordDialog(
                            activity,
                            ResourceUtil
                                    .getStringId(activity, "dk_break_recored_title"),
                            score, newRank, rankProgress,
                            targetRank);
            resulteDialog.show();
        }
    }

    @Override
    public void onCancel(int requestId) {

    }
}
