/*
 * main runs the single test method through JUnitCore so that the Robolectric runner builds the
 * Android environment. The score travels as a system property because JUnit cannot pass arguments
 * to a test. The test advances the main looper by hand so that posted and delayed work runs.
 */
package com.cyledor.watertwo_cyledor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bridetra.platform.single.callback.DKProCallbackListener.DKUploadListener;
import com.bridetra.platform.single.competition.CompetitionController;
import com.bridetra.platform.single.competition.CompetitionSdkApi;
import com.cocos.push.service.common.CommMethod;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host here, Robolectric: the launcher splash, its fade, the game activity
 * it opens, then, as the engine would, the upload of the score given as the first argument.
 * Prints what each step gave. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Defaults to 1000. A non-numeric argument makes parseInt throw inside the test, which
        // then prints as a failure trace.
        System.setProperty("start.score", args.length > 0 ? args[0] : "1000");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 0 only when the test passed and 1 otherwise, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws InterruptedException {
        ActivitySplashBaidu splash = Robolectric.buildActivity(ActivitySplashBaidu.class).setup().get();
        // Advancing the clock seven seconds runs splash work delayed up to that long, including
        // the start of the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash " + splash.getClass().getSimpleName() + " faded; finishing: "
                + splash.isFinishing() + "; opens " + next.getComponent().getClassName());

        // The game activity is built from the splash's own intent, so it receives the same extras.
        ActivitySkuCyledor game = Robolectric.buildActivity(ActivitySkuCyledor.class, next).setup().get();
        System.out.println("game started; billing service: " + game.getBillingService()
                + "; push appId=" + CommMethod.getAppId(game) + " channel=" + CommMethod.getChannel(game)
                + "; service started: " + shadowOf(game.getApplication()).getNextStartedService());

        int score = Integer.parseInt(System.getProperty("start.score"));
        // A one-element array lets the anonymous listener write the answer that the loop below
        // reads.
        final String[] answer = { null };
        CompetitionSdkApi sdk = CompetitionController.getInstance();
        sdk.uploadScore(game, score, null, "", "", "", new DKUploadListener() {
            @Override
            public void onSuccess(int score, int rank, int previousRank) {
                answer[0] = "score " + score + " uploaded: rank " + rank + ", previous rank " + previousRank;
            }

            @Override
            public void onFailed(int errorCode) {
                answer[0] = "upload failed: code " + errorCode;
            }
        }, 0);
        // Waits up to 30 seconds, idling the main looper every 20 ms so SDK callbacks posted there
        // can run. The loop stops as soon as either listener method sets the answer.
        long end = System.currentTimeMillis() + 30000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println(answer[0] == null ? "no answer from the server" : answer[0]);
    }
}
