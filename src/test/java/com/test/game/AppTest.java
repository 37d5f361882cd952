/*
 * Sets up and tears down the state every app test shares. Before each test, a temporary JSON file
 * is written and served by AdControlServer on a free loopback port, and AdSdkManager is pointed at
 * it. Tests change the answer with reply, and the next request picks it up because the server
 * reads the file on every request. After each test, the server stops and every singleton and
 * static the app keeps is reset. Without that reset, clicks, limits, timers and flags from one
 * test could refuse or allow ads in the next.
 */
package com.test.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import adcontrol.AdControlServer;

import com.heytap.msp.mobad.api.MobAdManager;
import com.ixtavio.cmn.AdSdkManager;
import com.ixtavio.cmn.IntervalGate;
import com.ixtavio.cmn.ImpressionCounter;
import com.ixtavio.cmn.AdConfig;
import com.ixtavio.cmn.AdController;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric against the stand-in ad-control server, and clears the singletons after. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected File config;
    protected AdControlServer server;
    protected final AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;

    @Before
    public void startServer() throws Exception {
        config = File.createTempFile("config", ".json");
        reply("{\"\": 1}");
        // Port 0 lets the system pick a free port, which server.url() reads back.
        server = new AdControlServer(0, config.toPath());
        adSdk.serverUrl = server.url();
    }

    @After
    public void clear() throws Exception {
        server.server.stop(0);
        // instance is a private static field, so it is cleared by reflection with a null target.
        Field instance = GameAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdController.adsEnabled = false;
        adSdk.releaseAd();
        adSdk.minPrice = 0;
        adSdk.clickLimit.nativeMax = 0;
        adSdk.clickLimit.interstitialMax = 0;
        adSdk.titleThrottler.lastRequestTimes.clear();
        ImpressionCounter.InstanceHolder.INSTANCE.counts.clear();
        IntervalGate.passTimes.clear();
        MobAdManager.getInstance().initialised = false;
        GameCenterSDK.appId = null;
        AdConfig lists = AdConfig.InstanceHolder.INSTANCE;
        // The lists are emptied in place, so references that the code under test still holds see
        // the reset.
        for (List<String> list : List.of(lists.intervalAds, lists.oddTickAds, lists.evenTickFallbackAds, lists.evenTickAds, lists.evenTickSwitchedAds, lists.sequenceAds, lists.entryAds)) {
            list.clear();
        }
    }

    /** Starts StartActivity past its first ten seconds, agrees to the privacy dialog if one shows, and waits for the config request. */
    protected StartActivity start(String json) throws Exception {
        reply(json);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleFor(11000);
        // Either the privacy dialog appears, or the second query arrives without it. In
        // PrivacyTest there is one query before the dialog is answered and a second after
        // agreeing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || server.queries.size() >= 2);
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        await(() -> server.queries.size() >= 2);
        return activity;
    }

    /**
     * Reads the private ready field of the current manager by reflection.
     */
    protected static boolean ready() throws Exception {
        Field ready = GameAdManager.class.getDeclaredField("ready");
        ready.setAccessible(true);
        return (Boolean) ready.get(GameAdManager.getInstance());
    }

    protected void reply(String json) throws Exception {
        Files.writeString(config.toPath(), json);
    }

    /** Lets the main looper run, and the requests on other threads answer, until the condition holds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idle runs only tasks already due on the main looper. The short sleep lets the
            // server's threads answer and post back between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Moves the main looper's clock ahead by ms and runs every task that falls due, so
     * multi-second timers fire without real waiting.
     */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The views of that type in the tree under the view, in the order of the tree. */
    protected static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The ViewGroup check sits in the loop condition, so a leaf view adds only itself, and
        // only if it matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
