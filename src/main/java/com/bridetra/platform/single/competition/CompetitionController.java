/*
 * Acts as the game-facing singleton that ties local storage, the competition server and Android
 * dialogs together. The game registers callbacks and settings on it, then calls initSdk (or
 * initCompetition, which calls it) so that DataManager and the kept application context exist;
 * after that it uploads scores or opens windows. An upload first signs the player in through
 * RankUploader when no account of type 2 is stored. It then picks a result handler by chess type,
 * nickname and popup mode. Dialog closings and button taps go back to the registered callbacks,
 * and exitSdk drops all of them.
 */
package com.bridetra.platform.single.competition;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridetra.platform.single.bean.DKAccountInfo;
import com.bridetra.platform.single.bean.RankData;
import com.bridetra.platform.single.callback.DKAccountInitCallBack;
import com.bridetra.platform.single.callback.DKCloseRankCallback;
import com.bridetra.platform.single.callback.DKCompetitionInitCallBack;
import com.bridetra.platform.single.callback.DKGetAccountNicknamesCallBack;
import com.bridetra.platform.single.callback.DKHomeRaceWindowListener;
import com.bridetra.platform.single.callback.DKInitializedCallBack;
import com.bridetra.platform.single.callback.DKPlatformSettings;
import com.bridetra.platform.single.callback.DKPlatformSettings.SdkMode;
import com.bridetra.platform.single.callback.DKProCallbackListener;
import com.bridetra.platform.single.callback.DKProCallbackListener.DKUploadListener;
import com.bridetra.platform.single.callback.DKQueryOrderStatusCallBack;
import com.bridetra.platform.single.callback.DKQuitGameCallBack;
import com.bridetra.platform.single.callback.DKRestartGameCallback;
import com.bridetra.platform.single.data.DataManager;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCompetitionItem;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.listener.DKPaymentResultListener;
import com.bridetra.platform.single.request.RankUploader;
import com.bridetra.platform.single.request.UploadCallback;
import com.bridetra.platform.single.user.UserInfo;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.ArrayList;

import billing.CarrierBilling;

/**
 * The SDK's entry: keeps the game's callbacks and settings, signs the player in, uploads scores
 * and shows the competition's dialogs.
 */
public class CompetitionController implements CompetitionSdkApi {

    private static final String TAG = "DKCompetition";
    /**
     * Preference keys for the stored best score and best rank; every read here defaults to 0 when
     * the key is absent.
     */
    private static final String BEST_SCORE = "dk_competition_nonchess_bests_value";
    private static final String BEST_RANK = "dk_competition_nonchess_rank_best_number";

    private static CompetitionController instance;

    /** True when the settings ask for the SDK's own dialogs (SdkMode.POPUP). */
    boolean popupMode;
    /**
     * Set only by initWithPayment; it gates log output.
     */
    private boolean debug;
    /**
     * The application context kept by initSdk, null before it. RankUploader and NetworkUtil read
     * it through getContext, so requests need initSdk to have run.
     */
    private Context context;
    /**
     * Null until setPlatformSettings; while it is null, getSdkMode answers DATA and
     * isFunctionEnabled answers false.
     */
    private DKPlatformSettings settings;
    private DKInitializedCallBack initCallback;
    private DKPaymentResultListener paymentListener;
    private DKRestartGameCallback restartCallback;
    private DKCloseRankCallback closeRankCallback;

    /**
     * Lazy and synchronized, so concurrent first calls still share one controller.
     */
    public static synchronized CompetitionController getInstance() {
        if (instance == null) {
            instance = new CompetitionController();
        }
        return instance;
    }

    void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Looks the string resource up by its name rather than by an R id, then formats it with args
     * the way String.format does; for example text(c, "dk_error_title", 5) fills the code 5 into
     * that resource's format.
     */
    private static String text(Context context, String name, Object... args) {
        return context.getString(ResourceUtil.getStringId(context, name), args);
    }

    /**
     * Every SDK dialog starts here: a title, a message and a close button whose null listener
     * simply lets the button dismiss the dialog.
     */
    private static AlertDialog.Builder builder(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(text(activity, "dk_close"), null);
    }

    AlertDialog createErrorDialog(Activity activity, int errorCode, String errorMessage) {
        // The error code goes into the title and the server's message becomes the body.
        return builder(activity, text(activity, "dk_error_title", errorCode), errorMessage).create();
    }

    AlertDialog createUploadFailedDialog(Activity activity, int score, int errorCode) {
        // Both buttons close the dialog; only the restart button reaches the game, and only if
        // setRestartCallback gave a callback.
        return builder(activity, null, text(activity, "dk_upload_failed", score, errorCode))
                .setPositiveButton(text(activity, "dk_restart"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (restartCallback != null) {
                            restartCallback.onRestartGame();
                        }
                    }
                }).create();
    }

    AlertDialog createBreakRecordDialog(Activity activity, int titleResId, int score, int rank,
            int rankChange, int previousRank) {
        // The caller chooses the title by resource id; the message gets score, rank, rankChange
        // and previousRank in that order.
        return builder(activity, activity.getString(titleResId),
                text(activity, "dk_record_message", score, rank, rankChange, previousRank)).create();
    }

    AlertDialog createWelcomeDialog(Activity activity, String title, int score, int rank, int previousRank) {
        return builder(activity, title, text(activity, "dk_welcome_message", score, rank, previousRank))
                .create();
    }

    /** The dialog that asks a player without a nickname for one before the score goes up. */
    private Dialog createNickNameDialog(Activity activity, String gameId, String gameName, int score,
            String cpName, String cpValue, PreferenceUtil preferences, int rankLimit) {
        // The form is built in code: a name field, a submit button with a label over it, a hidden
        // progress row and a status line, stacked vertically.
        EditText nickNameField = new EditText(activity);
        nickNameField.setHint(text(activity, "dk_nick_name_edit_hint"));
        ImageButton submitButton = new ImageButton(activity);
        submitButton.setImageResource(activity.getResources().getIdentifier("dk_btn_submit",
                "drawable", activity.getPackageName()));
        TextView submitText = new TextView(activity);
        submitText.setText(text(activity, "dk_submit"));
        submitText.setTextColor(Color.WHITE);
        // Keeps the label from taking the taps meant for the image button beneath it in the frame.
        submitText.setClickable(false);
        FrameLayout submitFrame = new FrameLayout(activity);
        submitFrame.addView(submitButton);
        submitFrame.addView(submitText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout progressLayout = new LinearLayout(activity);
        progressLayout.addView(new ProgressBar(activity));
        // Set to GONE so the progress row takes no space until it is made visible.
        progressLayout.setVisibility(View.GONE);
        TextView statusText = new TextView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(nickNameField);
        root.addView(submitFrame);
        root.addView(progressLayout);
        root.addView(statusText);
        // The dialog is created before the listener so that the listener can be handed it along
        // with the widgets.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(text(activity, "dk_complete_nickname_title")).setView(root).create();
        submitButton.setOnClickListener(new NickNameClickListener(this, nickNameField, activity,
                submitButton, progressLayout, gameId, gameName, score, cpName, cpValue, preferences,
                dialog, rankLimit, statusText));
        return dialog;
    }

    @Override
    public void uploadScore(final Activity activity, final int score, final String nickName,
            final String extrasKey, final String extrasValue, final String endTime,
            final DKUploadListener listener, final int chessType) {
        // The game's listener goes into the static relay first. This also replaces any listener
        // from an earlier upload, even one still in flight.
        DKProCallbackListener.setListener(listener);
        final PreferenceUtil preferences = new PreferenceUtil(activity);
        // The stored best rank, 0 when there is none, is handed to each result handler below as
        // the previous rank.
        final int previousRank = preferences.getInt(BEST_RANK, 0);
        // Type 2 is the account that RankUploader saves after a successful login.
        UserInfo user = DataManager.getInstance().getUserInfo(2);
        if (user == null) {
            // Sign in first; the upload goes on when the server answers.
            RankUploader.getInstance().login(new UploadCallback() {
                @Override
                public void onStart(int requestId) {
                }

                @Override
                public void onFailed(int requestId, int errorCode, String errorMessage) {
                    // A failed sign-in is reported through the same handler a plain upload uses,
                    // as if the upload had failed with the login's code and message.
                    new RankUploadCallback(CompetitionController.this, preferences, score,
                            previousRank, activity).onFailed(requestId, errorCode, errorMessage);
                }

                @Override
                public void onSuccess(int requestId, Object responseObject) {
                    // The second call finds a user because RankUploader saves the new account
                    // before it calls onSuccess, so this pass goes on to upload.
                    uploadScore(activity, score, nickName, extrasKey, extrasValue, endTime,
                            listener, chessType);
                }

                @Override
                public void onCancel(int requestId) {
                }
            });
            return;
        }
        // The package name serves as the game id and the app label as the game name.
        String gameId = activity.getPackageName();
        String gameName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        UploadCallback callback;
        // The first match picks the handler. A non-zero chessType comes first. Next is a non-empty
        // nickName, which is also stored locally for this user. Then popup mode with no stored
        // nickname, which opens the nickname dialog instead of uploading. Otherwise the plain
        // handler is used. For example, chessType 0, nickName "" and no stored nickname upload
        // directly in DATA mode but show the dialog in POPUP mode.
        if (chessType != 0) {
            callback = new RankProgressCallback(this, previousRank, preferences, score, activity);
        } else if (nickName != null && !"".equals(nickName)) {
            RankData data = new RankData();
            data.setUserId(user.getUserId());
            data.setNickName(nickName);
            DataManager.getInstance().saveRankData(data);
            callback = new ScoreNameUploadCallback(this, preferences, score, previousRank, nickName, activity);
        } else if (DataManager.getInstance().getRankData(user.getUserId()) == null && popupMode) {
            // The dialog gets extrasKey and extrasValue as its cp values and previousRank as its
            // rank limit; this method uploads nothing on this path.
            createNickNameDialog(activity, gameId, gameName, score, extrasKey, extrasValue,
                    preferences, previousRank).show();
            return;
        } else {
            callback = new RankUploadCallback(this, preferences, score, previousRank, activity);
        }
        // Sends the stored session id with the user id; the chosen handler receives the server's
        // result on the main thread.
        RankUploader.getInstance().uploadScore(user.getUserId(), user.getSessionId(), gameId,
                gameName, score, endTime, extrasKey, extrasValue, chessType, callback);
    }

    @Override
    public void setPlatformSettings(Activity activity, DKPlatformSettings settings) {
        this.settings = settings;
        // popupMode is recomputed on every call; the activity is not used.
        popupMode = settings.getSdkMode() == SdkMode.POPUP;
    }

    @Override
    public void quitGame(Activity activity, final DKQuitGameCallBack quitCallBack) {
        // One listener serves both buttons, so the callback hears true only for the quit button.
        // Closing the dialog without a button, such as with back, calls neither.
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitCallBack.onQuitGame(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(activity).setTitle(text(activity, "dk_quit_title"))
                .setPositiveButton(text(activity, "dk_quit"), answer)
                .setNegativeButton(text(activity, "dk_cancel"), answer).show();
    }

    @Override
    public void showCompetition(Activity activity, DKCompetitionItem item) {
        showCompetitionWithListener(activity, item, null);
    }

    @Override
    public void showCompetitionWithListener(Activity activity, DKCompetitionItem item,
            final DKHomeRaceWindowListener windowListener) {
        PreferenceUtil preferences = new PreferenceUtil(activity);
        // The message shows the stored best score and best rank, each 0 when not yet stored.
        Dialog dialog = builder(activity, item.getName(), text(activity, "dk_competition_message",
                preferences.getInt(BEST_SCORE, 0), preferences.getInt(BEST_RANK, 0))).create();
        // A dismiss listener fires however the dialog closes, by button or by cancel, so the game
        // hears of every closing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (windowListener != null) {
                    windowListener.onWindowClosed();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showRankWindow(Activity activity, DKCompetitionItem item, ArrayList currentRanks,
            int rankType, ArrayList scores) {
        StringBuilder lines = new StringBuilder();
        // Entries pair by index, currentRanks[i] with scores[i], so scores needs at least as many
        // entries. For example, [1, 2] with [500, 420] give two formatted lines, each ending in a
        // newline; empty lists give an empty message.
        for (int i = 0; i < currentRanks.size(); i++) {
            lines.append(text(activity, "dk_rank_line", currentRanks.get(i), scores.get(i))).append('\n');
        }
        Dialog dialog = builder(activity, item.getName(), lines.toString()).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The field is read at close time, so a callback set or cleared while the dialog
                // is open is the one used.
                if (closeRankCallback != null) {
                    closeRankCallback.onCloseRank();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void initSdk(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed here is
        // not held after it ends.
        this.context = context.getApplicationContext();
        // DataManager must be initialised before any of its reads, and isLoggedIn, getAccountInfo
        // and uploadScore all make them.
        DataManager.getInstance().init(this.context);
        // The init callback is called synchronously here, so it must be registered through
        // setInitCallback or initWithPayment beforehand to be told.
        if (initCallback != null) {
            initCallback.onInitialized();
        }
    }

    @Override
    public void initCompetition(final Context context,
            final DKCompetitionInitCallBack competitionInitCallBack,
            final DKAccountInitCallBack accountInitCallBack) {
        // initSdk also fires the init callback, so the game hears onInitialized before either of
        // the callbacks given here.
        initSdk(context);
        if (isLoggedIn()) {
            tellCompetition(context, competitionInitCallBack, accountInitCallBack);
            return;
        }
        // Both outcomes report back. After a failed sign-in, getAccountInfo finds no account, so
        // the account callback gets null.
        RankUploader.getInstance().login(new UploadCallback() {
            @Override
            public void onStart(int requestId) {
            }

            @Override
            public void onFailed(int requestId, int errorCode, String errorMessage) {
                log("login failed: " + errorCode);
                tellCompetition(context, competitionInitCallBack, accountInitCallBack);
            }

            @Override
            public void onSuccess(int requestId, Object responseObject) {
                tellCompetition(context, competitionInitCallBack, accountInitCallBack);
            }

            @Override
            public void onCancel(int requestId) {
            }
        });
    }

    private void tellCompetition(Context context, DKCompetitionInitCallBack competitionInitCallBack,
            DKAccountInitCallBack accountInitCallBack) {
        // The account comes first, then the competition item holding the package name, app label,
        // stored best score and stored best rank.
        accountInitCallBack.onAccountInit(getAccountInfo());
        PreferenceUtil preferences = new PreferenceUtil(context);
        competitionInitCallBack.onCompetitionInit(new DKCompetitionItem(context.getPackageName(),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                preferences.getInt(BEST_SCORE, 0), preferences.getInt(BEST_RANK, 0)));
    }

    @Override
    public void payProps(Context context, GamePropsInfo props, DKCMMdoData channelData) {
        // CarrierBilling answers synchronously; with no payment listener registered, the result is
        // dropped.
        boolean paid = CarrierBilling.pay(props);
        if (paymentListener == null) {
            return;
        }
        if (paid) {
            paymentListener.onPaymentSuccess(props);
        } else {
            paymentListener.onPaymentFailed(props);
        }
    }

    @Override
    public void queryOrderStatus(Context context, String orderId, DKOrderPayChannelData channelData,
            DKQueryOrderStatusCallBack callBack) {
        // Answers synchronously on the caller's thread with CarrierBilling's paid state.
        callBack.onOrderStatus(orderId, CarrierBilling.isPaid(orderId));
    }

    @Override
    public void getAccountNicknames(Context context, ArrayList accountList,
            final DKGetAccountNicknamesCallBack cb) {
        // The raw list is sent as comma-joined ids; a failure passes on only the error code,
        // without the server message.
        RankUploader.getInstance().getNicknames(accountList, new UploadCallback() {
            @Override
            public void onStart(int requestId) {
            }

            @Override
            public void onFailed(int requestId, int errorCode, String errorMessage) {
                cb.onFailed(errorCode);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int requestId, Object responseObject) {
                // RankUploader builds an ArrayList of Strings for the nicknames path, with null
                // for each JSON null, so the unchecked cast holds.
                cb.onNicknames((ArrayList<String>) responseObject);
            }

            @Override
            public void onCancel(int requestId) {
            }
        });
    }

    @Override
    public void setCloseRankCallback(DKCloseRankCallback cb) {
        closeRankCallback = cb;
    }

    @Override
    public void setInitCallback(DKInitializedCallBack cb) {
        initCallback = cb;
    }

    @Override
    public void initWithPayment(DKInitializedCallBack cb, DKPaymentResultListener paymentCb,
            boolean isDebug) {
        // Replaces the init callback, the payment listener and the debug flag in one call; it must
        // come before initSdk for onInitialized to be called.
        initCallback = cb;
        paymentListener = paymentCb;
        debug = isDebug;
    }

    @Override
    public void setPaymentListener(DKPaymentResultListener cb) {
        paymentListener = cb;
    }

    @Override
    public void setRestartCallback(DKRestartGameCallback cb) {
        restartCallback = cb;
    }

    @Override
    public boolean isFunctionEnabled(String key) {
        // False before setPlatformSettings and for any key not listed in the settings.
        return settings != null && settings.isFunctionEnabled(key);
    }

    @Override
    public SdkMode getSdkMode() {
        return settings == null ? SdkMode.DATA : settings.getSdkMode();
    }

    @Override
    public DKPaymentResultListener getPaymentListener() {
        return paymentListener;
    }

    @Override
    public void exitSdk(Context context) {
        // Drops every game callback and the static upload listener; settings, popupMode, debug and
        // the kept context stay as they were.
        initCallback = null;
        paymentListener = null;
        restartCallback = null;
        closeRankCallback = null;
        DKProCallbackListener.setListener(null);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isLoggedIn() {
        // True when the preferences hold a user id for account type 2; like other DataManager
        // reads, this needs initSdk first.
        return DataManager.getInstance().getUserInfo(2) != null;
    }

    @Override
    public void login(Context context) {
        // With no callback, RankUploader still stores the account on success, and a failure goes
        // unreported.
        RankUploader.getInstance().login(null);
    }

    @Override
    public DKInitializedCallBack getInitCallback() {
        return initCallback;
    }

    @Override
    public DKAccountInfo getAccountInfo() {
        UserInfo user = DataManager.getInstance().getUserInfo(2);
        // Null when not signed in; a signed-in player without a stored nickname gets a null
        // nickname.
        if (user == null) {
            return null;
        }
        RankData data = DataManager.getInstance().getRankData(user.getUserId());
        return new DKAccountInfo(user.getUserId(), data == null ? null : data.getNickName());
    }
}
