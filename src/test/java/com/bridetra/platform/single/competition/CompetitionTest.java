/*
 * Drives the competition controller under Robolectric against a CompetitionServer started fresh on
 * port 18765 for each test. Each test builds the game activity and then works in one of two modes.
 * In DATA mode, upload results reach the shared listener. In POPUP mode, the SDK shows dialogs
 * that the test reads and clicks. Uploads are awaited until the listener answers or a new dialog
 * appears, so one helper serves both modes. Player state lives in the SDK's preferences file,
 * which newPlayer wipes so that later uploads come from a new player.
 */
package com.bridetra.platform.single.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridetra.platform.single.bean.DKAccountInfo;
import com.bridetra.platform.single.bean.RankData;
import com.bridetra.platform.single.callback.DKAccountInitCallBack;
import com.bridetra.platform.single.callback.DKCompetitionInitCallBack;
import com.bridetra.platform.single.callback.DKGetAccountNicknamesCallBack;
import com.bridetra.platform.single.callback.DKPlatformSettings;
import com.bridetra.platform.single.callback.DKPlatformSettings.SdkMode;
import com.bridetra.platform.single.callback.DKProCallbackListener.DKUploadListener;
import com.bridetra.platform.single.callback.DKQueryOrderStatusCallBack;
import com.bridetra.platform.single.callback.DKRestartGameCallback;
import com.bridetra.platform.single.data.DataManager;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCompetitionItem;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.listener.DKPaymentResultListener;
import com.bridetra.platform.single.user.UserInfo;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.cyledor.watertwo_cyledor.ActivitySkuCyledor;
import com.cyledor.watertwo_cyledor.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.CompetitionServer;

/** Through the game activity, which starts the SDK, against the server stand-in on its port. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    private final CompetitionController controller = CompetitionController.getInstance();
    private CompetitionServer server;
    private ActivitySkuCyledor activity;
    /**
     * upload resets this to null before each call, so null afterwards means the listener was not
     * told.
     */
    private String result;

    /**
     * Success is encoded as score/rank/previousRank, for example "900/1/2", and failure as "failed
     * " plus the code. One string comparison then checks either outcome.
     */
    private final DKUploadListener listener = new DKUploadListener() {
        @Override
        public void onSuccess(int score, int rank, int previousRank) {
            result = score + "/" + rank + "/" + previousRank;
        }

        @Override
        public void onFailed(int errorCode) {
            result = "failed " + errorCode;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server on the fixed port. tearDown stops it so the next test can
        // bind the port again.
        server = new CompetitionServer(18765);
        server.start();
        activity = Robolectric.buildActivity(ActivitySkuCyledor.class).setup().get();
        // DATA is set before every test, so tests that need POPUP switch after setUp.
        controller.setPlatformSettings(activity, new DKPlatformSettings(SdkMode.DATA));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records the latest dialog first so that a dialog from this upload can be told apart from one
     * left by an earlier step. The wait ends on a listener answer or on any newer dialog,
     * whichever comes first.
     */
    private void upload(int score, String nickName, int chessType) throws Exception {
        result = null;
        Dialog before = ShadowDialog.getLatestDialog();
        controller.uploadScore(activity, score, nickName, "level", "3", "", listener, chessType);
        Await.until(() -> result != null || ShadowDialog.getLatestDialog() != before);
    }

    /**
     * The tests rely on this to make the next upload or login count as a new player's. In the
     * first test, this is why 300 after 500 ranks 2 with previous rank 0.
     */
    private void newPlayer() {
        activity.getSharedPreferences(PreferenceUtil.NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Waits for the login, then stores a nickname for that user id. The tests rely on this so
     * POPUP uploads show the score dialog rather than the nickname prompt.
     */
    private void loginWithNickname(String nickName) throws Exception {
        controller.login(activity);
        Await.until(controller::isLoggedIn);
        RankData data = new RankData();
        data.setUserId(controller.getAccountInfo().getUserId());
        data.setNickName(nickName);
        DataManager.getInstance().saveRankData(data);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Depth-first search that checks the view itself, then its children in order, and returns the
     * first view of the type. Returns null when there is none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Traces ranks across two players. 500 is the first score: rank 1, previous rank 0. A new
     * player's 300 ranks 2 below it. That player's 900 then ranks 1 and reports the earlier 2 as
     * previousRank.
     */
    @Test
    public void dataModeUploadsTellTheListenerRanksThatFollowTheScores() throws Exception {
        upload(500, null, 0);
        assertEquals("500/1/0", result);
        newPlayer();
        upload(300, null, 0);
        assertEquals("300/2/0", result);
        upload(900, null, 0);
        assertEquals("900/1/2", result);
        // The stored best score and best rank read back as 900 and 1. The default of 0 makes a
        // missing key fail the check.
        PreferenceUtil preferences = new PreferenceUtil(activity);
        assertEquals(900, preferences.getInt("dk_competition_nonchess_bests_value", 0));
        assertEquals(1, preferences.getInt("dk_competition_nonchess_rank_best_number", 0));
    }

    /**
     * In POPUP mode the listener still gets 400/1/0. The first dialog has a Rank change line; the
     * second, whose rank stays 1, has none. Passing "Bob" to the upload renames the account.
     */
    @Test
    public void popupUploadsShowTheBreakRecordOrWelcomeDialog() throws Exception {
        controller.setPlatformSettings(activity, new DKPlatformSettings(SdkMode.POPUP));
        loginWithNickname("Ann");
        upload(400, null, 0);
        assertEquals("400/1/0", result);
        assertEquals("Score: 400\nRank: 1\nRank change: 1\nPrevious rank: 0", message(latestDialog()));
        upload(600, "Bob", 0);
        assertEquals("Score: 600\nRank: 1\nPrevious rank: 1", message(latestDialog()));
        assertEquals("Bob", controller.getAccountInfo().getNickname());
    }

    /**
     * Cid holds a chess score of 100. The new player Dee's non-chess 50 ranks 2. Dee's chess 200
     * then shows rank 1 with previous rank 2. result stays null, so for this upload only the
     * dialog reports.
     */
    @Test
    public void chessUploadReportsProgressAgainstThePreviousRank() throws Exception {
        controller.setPlatformSettings(activity, new DKPlatformSettings(SdkMode.POPUP));
        loginWithNickname("Cid");
        upload(100, null, 1);
        newPlayer();
        loginWithNickname("Dee");
        upload(50, null, 0);
        assertEquals("50/2/0", result);
        upload(200, null, 1);
        assertEquals("Score: 200\nRank: 1\nRank change: 1\nPrevious rank: 2", message(latestDialog()));
        assertNull(result);
    }

    /**
     * Without a login, a POPUP upload asks for a nickname. The first player takes "Taken" so the
     * name is in use for the second player. The second player's attempts hit each check in turn:
     * empty, one letter, a name in use, then a free name.
     */
    @Test
    public void nicknameCompletionChecksTheNameAndWelcomesThePlayer() throws Exception {
        controller.setPlatformSettings(activity, new DKPlatformSettings(SdkMode.POPUP));
        upload(800, null, 0);
        View first = latestDialog().getWindow().getDecorView();
        find(first, EditText.class).setText("Taken");
        find(first, ImageButton.class).performClick();
        // Waits until the first player's name has been accepted.
        Await.until(() -> controller.getAccountInfo().getNickname() != null);

        newPlayer();
        upload(700, null, 0);
        AlertDialog dialog = latestDialog();
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        ImageButton submit = find(dialog.getWindow().getDecorView(), ImageButton.class);
        // Each rejected attempt shows a toast or a status line and leaves the dialog open.
        submit.performClick();
        assertEquals("Please enter a nickname.", ShadowToast.getTextOfLatestToast());
        field.setText("A");
        submit.performClick();
        assertEquals("Enter a nickname of at least 2 characters.", ShadowToast.getTextOfLatestToast());
        field.setText("Taken");
        submit.performClick();
        // The button stays disabled while the name check is pending and is enabled again when it
        // answers.
        assertFalse(submit.isEnabled());
        Await.until(submit::isEnabled);
        // The status text is the fourth child of the field's parent layout, so this index follows
        // the SDK's dialog layout.
        TextView status = (TextView) ((ViewGroup) field.getParent()).getChildAt(3);
        assertEquals("That nickname is already taken.", status.getText().toString());
        field.setText("Eve");
        submit.performClick();
        // A free name closes the nickname dialog and opens a welcome dialog titled with it. 700
        // ranks 2 behind the first player's 800, and the stored best rank becomes 2.
        Await.until(() -> latestDialog() != dialog);
        assertFalse(dialog.isShowing());
        assertEquals("Eve, welcome to the rankings!", shadowOf(latestDialog()).getTitle().toString());
        assertEquals("Score: 700\nRank: 2\nPrevious rank: 0", message(latestDialog()));
        assertEquals("Eve", controller.getAccountInfo().getNickname());
        assertEquals(2, new PreferenceUtil(activity).getInt("dk_competition_nonchess_rank_best_number", 0));
        // The listener was not told in this flow, so result is still the null that upload set.
        assertNull(result);
    }

    /**
     * Saves a user whose session the server rejects. The DATA upload fails with -10010, and the
     * POPUP upload shows the expired-session text instead. With the server stopped, code 1000
     * appears as a dialog whose positive button calls the restart callback. In DATA mode the same
     * code reaches the listener.
     */
    @Test
    public void failuresReachTheListenerOrShowTheirDialog() throws Exception {
        DataManager.getInstance().saveUserInfo(2, new UserInfo("u1", "not-the-session"));
        upload(10, null, 0);
        assertEquals("failed -10010", result);
        controller.setPlatformSettings(activity, new DKPlatformSettings(SdkMode.POPUP));
        upload(10, "Fay", 0);
        assertEquals("Your session has expired, please sign in again.", message(latestDialog()));

        final boolean[] restarted = { false };
        controller.setRestartCallback(new DKRestartGameCallback() {
            @Override
            public void onRestartGame() {
                restarted[0] = true;
            }
        });
        server.stop();
        upload(20, null, 0);
        AlertDialog failed = latestDialog();
        assertEquals("Your score 20 was not uploaded (code 1000).", message(failed));
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued on the main looper before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(restarted[0]);
        controller.setPlatformSettings(activity, new DKPlatformSettings(SdkMode.DATA));
        // With the stored user cleared, the DATA upload to the stopped server reports code 1000 to
        // the listener.
        newPlayer();
        upload(20, null, 0);
        assertEquals("failed 1000", result);
        // Starts a fresh server so that tearDown has a running one to stop.
        server = new CompetitionServer(18765);
        server.start();
    }

    /**
     * initCompetition reports a competition item whose id is the app's package, along with the
     * signed-in account. After an upload named "Gus", looking up that user's nickname answers a
     * one-element list holding null.
     */
    @Test
    public void initCompetitionSignsInAndNicknamesAreLookedUp() throws Exception {
        // Slot 0 holds the competition item, slot 1 the account, and slot 2 the nickname list or
        // an error code. Await watches for non-null.
        final Object[] got = new Object[3];
        controller.initCompetition(activity, new DKCompetitionInitCallBack() {
            @Override
            public void onCompetitionInit(DKCompetitionItem item) {
                got[0] = item;
            }
        }, new DKAccountInitCallBack() {
            @Override
            public void onAccountInit(DKAccountInfo account) {
                got[1] = account;
            }
        });
        Await.until(() -> got[0] != null);
        assertEquals(activity.getPackageName(), ((DKCompetitionItem) got[0]).getId());
        assertEquals("Water Two", ((DKCompetitionItem) got[0]).getName());
        String userId = ((DKAccountInfo) got[1]).getUserId();
        assertTrue(controller.isLoggedIn());
        upload(300, "Gus", 0);
        controller.getAccountNicknames(activity, new ArrayList<>(Arrays.asList(userId)),
                new DKGetAccountNicknamesCallBack() {
                    @Override
                    public void onNicknames(ArrayList<String> nicknames) {
                        got[2] = nicknames;
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        got[2] = errorCode;
                    }
                });
        Await.until(() -> got[2] != null);
        assertEquals(Arrays.asList((String) null), got[2]);
    }

    /**
     * The competition window shows the best score and rank from the 250 upload. The rank window
     * pairs each given rank with its score, one line each. The told list checks the order in which
     * the callbacks fired: window closed, rank closed, quit cancelled, quit confirmed.
     */
    @Test
    public void windowsShowTheStoredResultsAndTellTheirCallbacks() throws Exception {
        upload(250, null, 0);
        final List<String> told = new ArrayList<>();
        DKCompetitionItem item = new DKCompetitionItem("id", "Cup", 0, 0);
        controller.showCompetitionWithListener(activity, item, () -> told.add("window closed"));
        assertEquals("Best score: 250\nRank: 1", message(latestDialog()));
        latestDialog().dismiss();
        controller.setCloseRankCallback(() -> told.add("rank closed"));
        controller.showRankWindow(activity, item, new ArrayList<>(Arrays.asList(1, 2)), 0,
                new ArrayList<>(Arrays.asList(900, 250)));
        assertEquals("No. 1: 900\nNo. 2: 250\n", message(latestDialog()));
        latestDialog().dismiss();
        controller.quitGame(activity, quit -> told.add("quit " + quit));
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        controller.quitGame(activity, quit -> told.add("quit " + quit));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any callback that the last click queued on the main looper before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[window closed, rank closed, quit false, quit true]", told.toString());
    }

    /**
     * Neither call is awaited, so both answer synchronously here. The payment listener is told of
     * failure, and the order reports unpaid.
     */
    @Test
    public void purchasesAndOrdersAnswerUnpaid() {
        final String[] got = new String[2];
        controller.setPaymentListener(new DKPaymentResultListener() {
            @Override
            public void onPaymentSuccess(GamePropsInfo props) {
                got[0] = "paid";
            }

            @Override
            public void onPaymentFailed(GamePropsInfo props) {
                got[0] = "unpaid";
            }
        });
        controller.payProps(activity, new GamePropsInfo(), new DKCMMdoData());
        assertEquals("unpaid", got[0]);
        controller.queryOrderStatus(activity, "order-1", new DKOrderPayChannelData(),
                new DKQueryOrderStatusCallBack() {
                    @Override
                    public void onOrderStatus(String orderId, boolean paid) {
                        got[1] = orderId + " " + paid;
                    }
                });
        assertEquals("order-1 false", got[1]);
    }
}
