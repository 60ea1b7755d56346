/*
 * Robolectric tests of the launcher, which reads a remote config before handing over to the main
 * screen. TestSupport.serve answers requests with the given JSON; the tests check the static
 * AppSettings and AdTimings values the launcher writes and the screen it starts. Each test resets
 * those statics first, because they outlive a single launch.
 */
package com.bramerel.edit.lthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bramerel.edit.lthree.MainActivity;
import com.bramerel.edit.lthree.TestSupport;
import com.bramerel.edit.lthree.base.AdTimings;
import com.bramerel.edit.lthree.base.AppSettings;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import rxhttp.wrapper.param.RxHttp;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private AppServer server;

    @Before
    public void reset() {
        // vacation starts at -9, a value no config here gives, so every vacation check shows that
        // the launch wrote it.
        AppSettings.closeAd = false;
        AppSettings.vacation = -9;
        AdTimings.adIntervalMillis = 60000;
        TTAdNative.noFill = false;
    }

    @After
    public void stop() {
        // Null when a test runs its own HttpServer instead.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the app and runs it until the launcher hands over; returns the screen it opens. */
    private Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes once it has started the next screen, so waiting for isFinishing
        // waits for the handover.
        TestSupport.runUntil(launcher::isFinishing);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void serverClosesAdsAndTheStartOpensMain() throws Exception {
        // The config is keyed by the app's package name; closeAd 1 is read as true.
        server = TestSupport.serve("{queryConfigByKey: {'com.lock.screen.start': {code: 200, closeAd: 1, obj: {appName: 'App', vivo: '1.0'}}}}");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppSettings.closeAd);
        assertEquals("App", AppSettings.appName);
    }

    @Test
    public void failingRequestIsSentThreeTimesThenTheStartGoesOn() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port; every request gets a 500 with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // RxHttp now sends its requests to the failing server instead of TestSupport's.
        RxHttp.setBaseUrl("http://localhost:" + failing.getAddress().getPort() + "/");
        // The stub ad loader then reports no fill, so no ad is shown either.
        TTAdNative.noFill = true;
        Intent next = launch();
        failing.stop(0);
        // Exactly three requests: the first try and two repeats, after which the launcher goes on.
        assertEquals(3, requests.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void configRulesSetAdsVacationAndInterval() throws Exception {
        server = TestSupport.serve("{queryConfigByKey: {"
                + "status0: {code: 200, closeAd: 0, vacation: 2, obj: {status: '0', vivo: '1.1', baidu: '5'}},"
                + "override: {code: 200, closeAd: 0, vacation: 3, obj: {status: '1', vivo: '1.1', baidu: 'x'}},"
                + "meizu: {code: 200, vacation: 2, obj: {status: '0', vivo: '1.1', meizu: '1'}}}}");
        // "status" "0" with the channel at "1.1" closes ads whatever the server's flag; "0" clears vacation.
        assertConfig("status0", true, 0, 5 * 60 * 1000);
        // On vivo the server's flag wins over "1.1"; a non-numeric "baidu" keeps the interval.
        assertConfig("override", false, 3, 60000);
        // "meizu" overrides vacation after "status".
        assertConfig("meizu", true, 1, 60000);
    }

    /**
     * The calls in one test run in order and closeAd and vacation carry over from the call before;
     * only the interval is reset, since status0 leaves it at 300000.
     */
    private void assertConfig(String key, boolean closeAd, int vacation, int interval) {
        AppSettings.configKey = key;
        AdTimings.adIntervalMillis = 60000;
        launch();
        // The key is the assertion message, so a failure names the config that broke.
        assertEquals(key, closeAd, AppSettings.closeAd);
        assertEquals(key, vacation, AppSettings.vacation);
        assertEquals(key, interval, AdTimings.adIntervalMillis);
    }
}
