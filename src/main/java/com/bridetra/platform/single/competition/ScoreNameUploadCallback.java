/*
 * Handles the answer to a score upload that carries the player's name. On success it saves the
 * score and rank in preferences. It then either reports score, rank and previousRank to the game,
 * or in popupMode shows a welcome dialog titled with the player name. On failure it reports the
 * error code to the game, or in popupMode shows one of two failure dialogs.
 */
package com.bridetra.platform.single.competition;

import android.app.Activity;
import android.app.Dialog;

import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.net.response.RankResponse;
import com.bridetra.platform.single.request.UploadCallback;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;

class ScoreNameUploadCallback implements UploadCallback {

    final CompetitionController controller;
    private final PreferenceUtil preferences;
    private final int score;
    private final int previousRank;
    private final String playerName;
    private final Activity activity;

    ScoreNameUploadCallback(CompetitionController controller, PreferenceUtil preferences, int score, int previousRank, String playerName, Activity activity) {
        this.controller = controller;
        this.preferences = preferences;
        this.score = score;
        this.previousRank = previousRank;
        this.playerName = playerName;
        this.activity = activity;
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailed(int requestId, int errorCode, String errorMessage) {
        // Without popup mode only the error code reaches the game.
        if(!controller.popupMode){
            controller.log("走数据接口，直接通知CP！");
            DKProCallbackListener.onFailed(errorCode);
        } else {
            controller.log("弹窗提示，成绩上传失败！");
            // Code -10010 shows a dialog with the server's message. Any other code shows the
            // failed dialog with the score.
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
        int rank = ((RankResponse) responseObject).getRank();
        // Stored before branching, so both modes keep the new best score and rank.
        preferences.putInt("dk_competition_nonchess_bests_value",
                score);
        preferences.putInt(
                "dk_competition_nonchess_rank_best_number",
                rank);
        controller.log("currentRanking == " + rank);
        if(!controller.popupMode){
            // 走数据接口，通知CP，成绩上传成功
            controller.log("走数据接口，通知CP，成绩上传成功");
            // In this branch only the game is told; no dialog appears.
            DKProCallbackListener.onSuccess(score, rank, previousRank);
        } else {
            //弹窗显示结果
            controller.log("弹窗提示，成绩上传成功！");
            // The title is the player name followed by the localized welcome text.
            String title = playerName
                    + activity.getString(ResourceUtil.getStringId(activity,
                            "dk_welecome"));
            // previousRank goes in as the last argument, the slot NickNameRankCallback fills with
            // its rank limit.
            Dialog resulteDialog = controller.createWelcomeDialog(activity, title, score,
                    rank, previousRank);
            resulteDialog.show();
        }
    }

    @Override
    public void onCancel(int requestId) {

    }
}
