/*
 * Handles the answer to a plain score upload, comparing the new rank with the rank held before. On
 * success it saves the score and rank in preferences and reports them to the game through
 * DKProCallbackListener. In popupMode it also shows a break-record dialog. On failure it either
 * reports the error code or, in popupMode, shows an error or upload-failed dialog.
 */
package com.bridetra.platform.single.competition;

import android.app.Activity;
import android.app.Dialog;

import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.net.response.RankResponse;
import com.bridetra.platform.single.request.UploadCallback;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;

class RankUploadCallback implements UploadCallback{

    final CompetitionController controller;
    private final PreferenceUtil preferences;
    private final int score;
    private final int previousRank;
    private final Activity activity;

    RankUploadCallback(CompetitionController controller, PreferenceUtil preferences, int score, int previousRank, Activity activity) {
        this.controller = controller;
        this.preferences = preferences;
        this.score = score;
        this.previousRank = previousRank;
        this.activity = activity;
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailed(int requestId, int errorCode, String errorMessage) {
        // Without popup mode only the error code is passed on, and errorMessage is dropped.
        if(!controller.popupMode){
            // 通知cp，上传成绩失败
            controller.log("通知CP，上传成绩失败！");
            DKProCallbackListener.onFailed(errorCode);
        } else {
            // 弹窗显示
            controller.log("弹窗提示，成绩上传失败！");
            // Code -10010 shows the server's message. Any other code shows the failed dialog with
            // the score.
            if(-10010 == errorCode) {
                controller.createErrorDialog(activity, errorCode, errorMessage).show();
            } else {
                controller.createUploadFailedDialog(activity, score, errorCode).show();
            }
        }
    }

    @Override
    public void onSuccess(int requestId, Object responseObject) {
        controller.log("上传成功！");
        int rank = ((RankResponse) responseObject).getRank();
        // Saved before the mode check, so the stored best values are updated in both modes.
        preferences.putInt("dk_competition_nonchess_bests_value",
                score);
        preferences.putInt(
                "dk_competition_nonchess_rank_best_number",
                rank);
        controller.log("currentRanking == " + rank);
        if(!controller.popupMode){
            // 通知CP
            controller.log("走数据接口，通知CP！");
            DKProCallbackListener.onSuccess(score, rank, previousRank);
        } else {
            // 弹窗展示结果
            controller.log("不走数据接口，弹窗！");
            // Unlike the failure path, popup mode still notifies the game before the dialog, so
            // the game hears of every successful upload.
            DKProCallbackListener.onSuccess(score, rank, previousRank);
            Dialog succDialog = controller
                    .createBreakRecordDialog(
                            activity,
                            ResourceUtil
                                    .getStringId(activity, "dk_break_recored_title"),
                            score, rank, rank - previousRank,
                            previousRank);

            succDialog.show();
        }
    }

    @Override
    public void onCancel(int requestId) {

    }
}
