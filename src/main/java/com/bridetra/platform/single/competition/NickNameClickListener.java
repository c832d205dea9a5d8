/*
 * Handles a tap on the submit button of the dialog that asks a player to fill in a leaderboard
 * nickname for a non-chess competition. The click checks the typed name and the network. If both
 * pass, it disables the button, shows the progress layout and sends the nickname with the score,
 * game values and extra values through RankUploader. The preferences, dialog, rank limit and
 * status text are not used here; they are handed to a NickNameRankCallback. That callback restores
 * the button and progress layout and shows the result once the request answers.
 */
package com.bridetra.platform.single.competition;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.data.DataManager;
import com.bridetra.platform.single.net.NetworkUtil;
import com.bridetra.platform.single.request.RankUploader;
import com.bridetra.platform.single.user.UserInfo;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.ToastUtil;

/**
 * 补全排行榜昵称对话框提交按钮的点击监听.
 * 
 * @category 非棋牌比赛，补全昵称对话框的时候点击提交按钮触发.
 */
class NickNameClickListener implements
        android.view.View.OnClickListener {

    /**
     * Package-visible so that NickNameRankCallback can log and build dialogs through
     * clickListener.controller.
     */
    final CompetitionController controller;
    /** 昵称编辑框. */
    private final EditText nickNameField;
    /** 进度条布局. */
    private final LinearLayout progressLayout;
    private final String gameId;
    private final String gameName;
    /** 成绩. */
    private final int score;
    private final String cpName;
    private final String cpValue;
    /**
     * Kept only to pass to the result callback, which stores the best score and rank in it.
     */
    private final PreferenceUtil preferences;
    private final Dialog dialog;
    private final int rankLimit;
    /** 上下文. */
    private final Activity activity;
    /** 提交按钮. */
    private final ImageButton submitButton;
    /** 状态栏提示语. */
    private final TextView statusText;

    NickNameClickListener(CompetitionController controller, EditText nickNameField,
            Activity activity, ImageButton submitButton, LinearLayout progressLayout,
            String gameId, String gameName, int score, String cpName, String cpValue,
            PreferenceUtil preferences, Dialog dialog, int rankLimit,
            TextView statusText) {
        this.controller = controller;
        this.nickNameField = nickNameField;
        this.activity = activity;
        this.submitButton = submitButton;
        this.progressLayout = progressLayout;
        this.gameId = gameId;
        this.gameName = gameName;
        this.score = score;
        this.cpName = cpName;
        this.cpValue = cpValue;
        this.preferences = preferences;
        this.dialog = dialog;
        this.rankLimit = rankLimit;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View v) {
        String userNickname = this.nickNameField.getText().toString();
        // An empty field goes to the else branch with a nickname-required toast, and nothing is
        // sent.
        if (null != userNickname && !"".equals(userNickname)) {
            // A single character such as "a" is rejected with the hint toast, while "ab" passes.
            // The length is counted in UTF-16 units.
            if (userNickname.length() < 2) {
                ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(
                        activity, "dk_nick_name_edit_hint")));
                return;
            } else if(!NetworkUtil.isNetworkAvailable()){
                ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(
                        activity, "dk_payment_yeepay_net_error")));
                return;
            }
            UserInfo userInfo = DataManager.getInstance().getUserInfo(2);
            String uId = userInfo.getUserId();
            String sessionId = userInfo.getSessionId();
            // Disabled before the request so a second tap cannot send a duplicate. The callback
            // enables it again on success or failure.
            submitButton.setEnabled(false);
            String nickName = this.nickNameField.getText().toString();
            progressLayout.setVisibility(View.VISIBLE);
            // Passes this listener into the callback so the callback can reach the shared
            // controller.
            RankUploader.getInstance().completeNickName(uId, sessionId,
                    nickName, gameId, gameName, score,
                    "", cpName, cpValue,
                    new NickNameRankCallback(this, progressLayout, uId,
                    nickName,preferences,score,submitButton,activity,dialog,rankLimit,statusText));
        } else {
            ToastUtil.show(activity, activity.getString(ResourceUtil.getStringId(
                    activity, "dk_dialog_complete_nickname_error_null")));
        }
    }
}
