/*
 * Robolectric tests for the game's activities: each splash activity shows its own logo, the
 * launcher splash opens ActivitySkuCyledor after a delay and finishes, and a logo tap on
 * ActivitySplashBuBuGao opens a download URL. The other tests drive ActivitySkuCyledor through its
 * lifecycle and check what it hands out: the billing service registered in AppData, the
 * CompetitionController callback and context, and the push service start with the app id and
 * channel from the manifest.
 */
package com.cyledor.watertwo_cyledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.bridetra.platform.single.competition.CompetitionController;
import com.cocos.push.service.common.CommMethod;
import com.cyledor.watertwo_cyledor.douku.R;
import com.disney.GameApp.App.Data.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.LaunchConfig;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherSplashFadesThenOpensGameAndFinishes() {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launcher entry must resolve to this splash class.
        assertEquals(ActivitySplashBaidu.class.getName(),
                CommMethod.getLauncherActivity(app, app.getPackageName()));
        ActivitySplashBaidu splash = Robolectric.buildActivity(ActivitySplashBaidu.class).setup().get();
        // Seven seconds of looper time must cover the fade and the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivitySkuCyledor.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everySplashOpensFromAnExplicitIntentWithItsOwnLogo() {
        Class<?>[] splashes = { ActivitySplashAnZhi.class, ActivitySplashBaidu.class,
                ActivitySplashBuBuGao.class, ActivitySplashDianXin.class, ActivitySplashJinShan.class,
                ActivitySplashLianTong.class, ActivitySplashMM.class, ActivitySplashUC.class,
                Activitysplash3G.class };
        // Parallel to splashes: logos[i] is the drawable expected on splashes[i], so both orders
        // must match.
        int[] logos = { R.drawable.anzhi_logo, R.drawable.baidu_logo, R.drawable.bubugaosplash,
                R.drawable.dianxin_splash_logo, R.drawable.jinshan_logo, R.drawable.liantong_splash_logo,
                R.drawable.mm_splash_logo, R.drawable.uclogo, R.drawable.threeglogo };
        for (int i = 0; i < splashes.length; i++) {
            // buildActivity needs a Class of an Activity type, hence the unchecked cast from
            // Class<?>.
            @SuppressWarnings("unchecked")
            Class<Activity> splash = (Class<Activity>) splashes[i];
            Activity activity = Robolectric.buildActivity(splash,
                    new Intent(RuntimeEnvironment.getApplication(), splash)).setup().get();
            ImageView logo = activity.findViewById(R.id.splash_img);
            // getCreatedFromResId gives the resource the drawable was loaded from; the class name
            // is the failure message.
            assertEquals(splash.getName(), logos[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void buBuGaoLogoTapViewsItsDownloadUrl() {
        ActivitySplashBuBuGao splash = Robolectric.buildActivity(ActivitySplashBuBuGao.class).setup().get();
        // Drains activities started during setup, so the next one read is the one the tap starts.
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }
        splash.findViewById(R.id.splash_img).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(splash.downloadUrl), view.getData());
    }

    @Test
    public void gameActivityRegistersTheBillingHelperItHandsOut() {
        ActivitySkuCyledor game = Robolectric.buildActivity(ActivitySkuCyledor.class).setup().get();
        AppData data = new AppData();
        // setup already ran onCreate, where BaseActivity calls setupAppData with its own AppData;
        // calling it again with this one lets the test read what gets registered.
        game.setupAppData(data, new LaunchConfig());
        assertNotNull(game.getBillingService());
        // assertSame requires the exact object getBillingService returns to be registered.
        assertSame(game.getBillingService(), data.getBillingRegistry().get());
    }

    @Test
    public void gameActivityStartsTheSdkWhichCallsTheEngineStopsItAndStartsItOnReturn() {
        ActivityController<ActivitySkuCyledor> game = Robolectric.buildActivity(ActivitySkuCyledor.class).setup();
        assertNotNull(CompetitionController.getInstance().getInitCallback());
        assertSame(game.get().getApplicationContext(), CompetitionController.getInstance().getContext());
        // Static call; idling the main looper then runs what it posted.
        ActivitySkuCyledor.postToUiThread();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping must clear the init callback, and restarting must set it again.
        game.pause().stop();
        assertNull(CompetitionController.getInstance().getInitCallback());
        game.restart();
        assertNotNull(CompetitionController.getInstance().getInitCallback());
    }

    @Test
    public void gameActivityStartsThePushClient() {
        ActivitySkuCyledor game = Robolectric.buildActivity(ActivitySkuCyledor.class).setup().get();
        assertEquals("10001", CommMethod.getAppId(game));
        assertEquals("douku", CommMethod.getChannel(game));
        // The push service must be started through the application with action cocos.push.service
        // and this app's package.
        Intent service = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals("cocos.push.service", service.getAction());
        assertEquals(game.getPackageName(), service.getPackage());
    }
}
