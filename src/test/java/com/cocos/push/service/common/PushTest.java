/*
 * Robolectric tests for the push service's common helpers: local timers handled by
 * LocalTimerManager and persisted through CacheStore, icon download and caching by
 * NotifyIconManager, TimerInfoConverter, and the device, operator and manifest lookups in
 * CommMethod. Timer tests start CCPushService first, add or cache timers, then move the main
 * looper's clock forward with idleFor so scheduled work runs without real waiting. Await.until
 * polls for results that arrive later than the call that caused them. Posted notifications and
 * sent broadcasts are read back from Robolectric's shadows.
 */
package com.cocos.push.service.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cocos.push.service.CCPushService;
import com.cyledor.watertwo_cyledor.Await;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.LocalTimerInfo;
import unnamed.TimerInfo;
import unnamed.TimerMessage;
import unnamed.TimerRecord;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Fresh Robolectric application for each test; every system service and shadow used below
     * comes from it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the singletons keep the first context they get: start each test with this one
        for (Class<?> type : new Class<?>[] { LocalTimerManager.class, NotifyIconManager.class }) {
            // getDeclaredField reaches the private static field; if either class has no field
            // named instance, setUp fails with NoSuchFieldException.
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so the target object is null; the stored instance is set to
            // null.
            instance.set(null, null);
        }
    }

    /**
     * cachedTitles reads CCPushService.appContext, so timer tests call this before reading the
     * cache.
     */
    private LocalTimerManager startService() {
        Robolectric.buildService(CCPushService.class).create();
        return LocalTimerManager.getInstance(app);
    }

    /**
     * Keeps only the titles, in loadTimers order, so the cache can be compared against strings
     * such as "[b]".
     */
    private List<String> cachedTitles() {
        List<String> titles = new ArrayList<String>();
        for (LocalTimerInfo timer : CacheStore.loadTimers(CCPushService.appContext)) {
            titles.add(timer.getTitle());
        }
        return titles;
    }

    /**
     * Moves the main looper's clock forward and runs the tasks due in that span, in place of real
     * waiting.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Every notification posted so far through the shadowed NotificationManager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * A timer due 2 seconds ahead, with false as its last argument, must broadcast SHOW with its
     * extra and post one notification within 3 seconds of looper time, post no more in the next
     * 60, and then leave both the cache and the in-memory list.
     */
    @Test
    public void addedTimerFiresOnceAsANotificationOfTheBackgroundApp() throws Exception {
        LocalTimerManager manager = startService();
        manager.addTimer(new LocalTimerInfo(app.getPackageName(), "Bath time", "The water is warm",
                "level=3", System.currentTimeMillis() + 2000, false));
        // The list may be filled after addTimer returns, so the test polls before moving the
        // clock.
        Await.until(() -> LocalTimerManager.timers.size() == 1);
        idleFor(3);
        // get(0) is the first broadcast sent in this test.
        Intent show = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.cocos.push.service.action.notification.SHOW", show.getAction());
        assertEquals("level=3", show.getStringExtra("extra"));
        assertEquals(1, notifications().size());
        assertEquals("Bath time", shadowOf(notifications().get(0)).getContentTitle());
        // The count still being 1 after 60 more seconds shows the timer did not repeat.
        idleFor(60);
        assertEquals(1, notifications().size());
        // The cache is polled and the static list checked only afterwards.
        Await.until(() -> cachedTitles().isEmpty());
        assertTrue(LocalTimerManager.timers.isEmpty());
    }

    /**
     * Both timers are cached 1 second overdue before the service starts; only the one saved with
     * true as its last argument comes back, and it is not shown at once: none by 29 seconds of
     * looper time, one by 31.
     */
    @Test
    public void cachedTimersComeBackWithTheService() throws Exception {
        long past = System.currentTimeMillis() - 1000;
        CacheStore.saveTimer(app, new LocalTimerInfo(app.getPackageName(), "due", "c", null, past, true));
        CacheStore.saveTimer(app, new LocalTimerInfo(app.getPackageName(), "dropped", "c", null, past, false));
        startService();
        Await.until(() -> cachedTitles().size() == 1);
        assertEquals("[due]", cachedTitles().toString());
        assertEquals(1, LocalTimerManager.timers.size());
        idleFor(29);
        assertTrue(notifications().isEmpty());
        // 29 + 2 = 31 seconds in total.
        idleFor(2);
        assertEquals(1, notifications().size());
    }

    @Test
    public void removeTimersDropsOnlyTheTimersOfThatTitle() throws Exception {
        LocalTimerManager manager = startService();
        long later = System.currentTimeMillis() + 3600000;
        manager.addTimer(new LocalTimerInfo(app.getPackageName(), "a", "c", null, later, false));
        manager.addTimer(new LocalTimerInfo(app.getPackageName(), "b", "c", null, later, false));
        Await.until(() -> LocalTimerManager.timers.size() == 2);
        // The list is checked right after this call while the cache is polled, so the test expects
        // the in-memory removal at once and the cache write later.
        manager.removeTimers("a");
        assertEquals("b", LocalTimerManager.timers.get(0).getTitle());
        Await.until(() -> cachedTitles().size() == 1);
        assertEquals("[b]", cachedTitles().toString());
        // 7200 seconds passes both timers' one-hour due time (3600000 ms), so a single
        // notification titled b shows that a was unscheduled as well as dropped from the cache.
        idleFor(7200);
        assertEquals(1, notifications().size());
        assertEquals("b", shadowOf(notifications().get(0)).getContentTitle());
    }

    @Test
    public void iconIsDownloadedOnceAndCached() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free loopback port; the handler counts requests for
        // /icon.png only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/icon.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            List<Boolean> results = new ArrayList<Boolean>();
            NotifyIconManager manager = NotifyIconManager.getInstance(app);
            manager.getIcon(url, results::add);
            // The first download is awaited before the repeat, so hits staying at 1 shows the
            // second request was answered from the cache.
            Await.until(() -> results.size() == 1);
            manager.getIcon(url, results::add);
            // The path becomes /missing.png, which has no context on the server and gets a 404, so
            // the callback receives false.
            manager.getIcon(url.replace("icon", "missing"), results::add);
            Await.until(() -> results.size() == 3);
            assertEquals("[true, true, false]", results.toString());
            assertEquals(1, hits.get());
            // The icon file lives in push_icons under the app's files directory, named by
            // FileNameUtil.fromUrl.
            assertTrue(new File(new File(app.getFilesDir(), "push_icons"), FileNameUtil.fromUrl(url)).exists());
        } finally {
            // Runs even when an assertion fails; 0 means no wait for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void timerInfoConverterCopiesKeyTitleAndContent() {
        TimerInfoConverter converter = TimerInfoConverter.getInstance(app);
        TimerInfo fromMessage = converter.convert(new TimerMessage("k1", "t1", "c1"));
        TimerInfo fromRecord = converter.convert(new TimerRecord("k2", "t2", "c2"));
        assertEquals("k1 t1 c1", fromMessage.getKey() + " " + fromMessage.getTitle() + " " + fromMessage.getContent());
        assertEquals("k2 t2 c2", fromRecord.getKey() + " " + fromRecord.getTitle() + " " + fromRecord.getContent());
        // The cast picks the TimerMessage overload; a null message must give null.
        assertNull(converter.convert((TimerMessage) null));
    }

    @Test
    public void deviceIdTakesAndroidIdThenImeiThenMac() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(telephony).setDeviceId("imei-1");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        assertEquals("android-1", CommMethod.getDeviceId(app));
        // An empty ANDROID_ID counts as absent, so the IMEI is returned.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals("imei-1", CommMethod.getDeviceId(app));
        // With no IMEI either, the Wi-Fi MAC is returned with its colons, unlike getMacAddress2
        // below.
        shadowOf(telephony).setDeviceId(null);
        assertEquals("aa:bb:cc:dd:ee:ff", CommMethod.getDeviceId(app));
    }

    @Test
    public void macAddressNeedsWifiPermissionAndLosesItsColons() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        // Without ACCESS_WIFI_STATE the result is the empty string, not null.
        assertEquals("", CommMethod.getMacAddress2(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        assertEquals("aabbccddeeff", CommMethod.getMacAddress2(app));
    }

    @Test
    public void operatorTypeFollowsTheImsiPrefix() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each row pairs a subscriber id with its expected type; the ids differ only in their
        // first five digits, and a prefix outside the listed ones gives "".
        String[][] cases = { { "460001234", "1" }, { "460021234", "1" }, { "460071234", "1" },
                { "460011234", "2" }, { "460031234", "3" }, { "310261234", "" } };
        for (String[] c : cases) {
            shadowOf(telephony).setSubscriberId(c[0]);
            // The subscriber id is the failure message, so a failing row names itself.
            assertEquals(c[0], c[1], CommMethod.getOperatorType(app));
        }
    }

    @Test
    public void oldPushServiceIsStoppedByItsComponent() {
        ActivityManager.RunningServiceInfo old = new ActivityManager.RunningServiceInfo();
        old.service = new ComponentName("com.coco.push", "com.coco.push.service.CCPushService");
        // The shadow reports this single running service, whose component is the one
        // stopOldPushService must stop.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(old));
        assertTrue(CommMethod.stopOldPushService(app));
        // The component is compared, so stopping must target exactly that package and class.
        assertEquals(old.service, shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void appAidAndCidComeFromTheManifestMetaData() {
        // These values must match the manifest meta-data under test; AppTest expects the same pair
        // from getAppId and getChannel.
        assertEquals("10001", CommMethod.getAppAid(app));
        assertEquals("douku", CommMethod.getAppCid(app));
    }
}
