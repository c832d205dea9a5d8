/*
 * Declares the operations a competition SDK entry point offers a game: SDK and competition setup,
 * score upload, rank and competition windows, prop payment and order queries, account login and
 * nickname lookup, and exit. Callers register listeners through the set methods or pass callback
 * objects into the calls, so most methods return nothing and results come back through those
 * objects. The get methods expose the listeners, context, mode and account state.
 */
package com.bridetra.platform.single.competition;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.single.bean.DKAccountInfo;
import com.bridetra.platform.single.callback.DKAccountInitCallBack;
import com.bridetra.platform.single.callback.DKCloseRankCallback;
import com.bridetra.platform.single.callback.DKCompetitionInitCallBack;
import com.bridetra.platform.single.callback.DKGetAccountNicknamesCallBack;
import com.bridetra.platform.single.callback.DKHomeRaceWindowListener;
import com.bridetra.platform.single.callback.DKInitializedCallBack;
import com.bridetra.platform.single.callback.DKPlatformSettings;
import com.bridetra.platform.single.callback.DKPlatformSettings.SdkMode;
import com.bridetra.platform.single.callback.DKProCallbackListener.DKUploadListener;
import com.bridetra.platform.single.callback.DKQueryOrderStatusCallBack;
import com.bridetra.platform.single.callback.DKQuitGameCallBack;
import com.bridetra.platform.single.callback.DKRestartGameCallback;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCompetitionItem;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.listener.DKPaymentResultListener;

import java.util.ArrayList;

/**
 * 封装SDK入口的接口.
 */
public interface CompetitionSdkApi {

    /**
     * Takes the score with the player's nickname, one extra key/value pair and an end time. The
     * outcome goes to the given upload listener, and chessType is passed along with the other
     * values.
     */
    public void uploadScore(Activity activity, int score, String nickName,
            String extrasKey, String extrasValue, String endTime,
            DKUploadListener listener, int chessType);
    
    void setPlatformSettings(Activity activity, DKPlatformSettings settings);
    
    public void quitGame(Activity activity,
      DKQuitGameCallBack quitCallBack);
    
    void showCompetition(Activity activity, DKCompetitionItem item);
    
    void showCompetitionWithListener(Activity activity,
      DKCompetitionItem item, DKHomeRaceWindowListener windowListener);
    
    /**
     * currentRanks and scores are raw ArrayLists, so the compiler does not check their element
     * types. They must hold what the implementing class reads.
     */
    void showRankWindow(Activity activity, DKCompetitionItem item,
      ArrayList currentRanks, int rankType, ArrayList scores);
    
    void initSdk(Context context);
    
    /**
     * Takes two separate callbacks, one for competition setup and one for account setup, so a
     * caller can see each result on its own.
     */
    void initCompetition(Context context,
      DKCompetitionInitCallBack competitionInitCallBack,
      DKAccountInitCallBack accountInitCallBack);
    
    void payProps(Context context, GamePropsInfo props,
            DKCMMdoData channelData);
    
    void queryOrderStatus(Context context, String orderId,
            DKOrderPayChannelData channelData, DKQueryOrderStatusCallBack callBack);
    
    void getAccountNicknames(Context context, ArrayList accountList,
            DKGetAccountNicknamesCallBack cb);

    void setCloseRankCallback(DKCloseRankCallback cb);
    
    void setInitCallback(DKInitializedCallBack cb);
    
    /**
     * Receives the init callback and the payment result listener in one call, with a debug flag.
     */
    void initWithPayment(DKInitializedCallBack cb,
            DKPaymentResultListener paymentCb, boolean isDebug);
    
    /**
     * 设置支付结果的回调
     */
    void setPaymentListener(DKPaymentResultListener cb);
    
    void setRestartCallback(DKRestartGameCallback cb);
    
    /**
     * Answers by string key. Which keys exist is up to the implementing class.
     */
    boolean isFunctionEnabled(String key);
    
    SdkMode getSdkMode();
    
    /**
     * Returns a DKPaymentResultListener, the same type that setPaymentListener and initWithPayment
     * accept.
     */
    DKPaymentResultListener getPaymentListener();
    
    void exitSdk(Context context);
    
    Context getContext();
    
    boolean isLoggedIn();
    
    void login(Context context);
    
    DKInitializedCallBack getInitCallback();
    
    DKAccountInfo getAccountInfo();
}
