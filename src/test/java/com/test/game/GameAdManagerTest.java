/*
 * Drives GameAdManager end to end through StartActivity. Each test starts it via AppTest.start
 * with a config reply, then looks for NativeAdView instances in the content view and counts the
 * server's queries by kind. queriesOfType picks a kind by the text "&=" + type + "&" in the raw
 * query, and tests compare only how many of a kind appear. Timers are advanced with idleFor, so
 * each assertion about an ad follows an await.
 */
package com.test.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.f.b;
import com.ixtavio.cmn.AdConfig;
import com.ixtavio.cmn.NativeAdContainer;
import com.ixtavio.cmn.NativeAdView;
import com.ixtavio.cmn.AdController;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Config load, banner rotation, random, interval and sequence ads, entry ads, exit. */
public class GameAdManagerTest extends AppTest {
    /**
     * Fetched when JUnit builds the test object, which happens after the previous test's clear has
     * nulled the static instance.
     */
    private final GameAdManager manager = GameAdManager.getInstance();

    private static NativeAdView adIn(View view) {
        List<NativeAdView> ads = find(view, NativeAdView.class);
        return ads.isEmpty() ? null : ads.get(0);
    }

    /**
     * Iterates over a copy because server threads may append to the synchronized list while this
     * loop runs.
     */
    private List<String> queriesOfType(String type) {
        List<String> found = new ArrayList<String>();
        for (String query : new ArrayList<String>(server.queries)) {
            if (query.contains("&=" + type + "&")) {
                found.add(query);
            }
        }
        return found;
    }

    @Test
    public void configLoadTurnsAdsOnAndShowsTheFirstIntervalAd() throws Exception {
        StartActivity activity = start("{\"\": 1}");
        await(() -> ready());
        assertTrue(AdController.isAdsEnabled());
        assertEquals(Arrays.asList("1"), AdConfig.InstanceHolder.INSTANCE.intervalAds);
        ViewGroup content = activity.findViewById(android.R.id.content);
        await(() -> adIn(content) != null);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) adIn(content).getParent()).getLayoutParams().width);
    }

    /**
     * With a reply that is not JSON, the manager stays not ready. Once the good reply is in place,
     * 28000 ms of looper time gives the poller room to ask again and succeed.
     */
    @Test
    public void failedConfigIsAskedAgainByThePoller() throws Exception {
        start("not json");
        assertFalse(ready());
        reply("{\"\": 1}");
        idleFor(4 * 7000);
        await(() -> ready());
        assertTrue(AdController.isAdsEnabled());
    }

    @Test
    public void bannerRotationPutsAnAdInTheBannerAndAClickClearsIt() throws Exception {
        StartActivity activity = start("{\"\": 1}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        await(() -> adIn(content) != null);
        List<GameAdManager.GravityFrameLayout> slots = find(content, GameAdManager.GravityFrameLayout.class);
        ViewGroup banner = slots.get(1);
        List<View> landed = new ArrayList<View>();
        ViewGroup.OnHierarchyChangeListener recorder = new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof NativeAdContainer) {
                    landed.add(parent);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        };
        // The recorder notes the parent each NativeAdContainer lands in, across the content and
        // both slots, with slots.get(1) taken as the banner.
        for (ViewGroup slot : Arrays.asList(content, slots.get(0), banner)) {
            slot.setOnHierarchyChangeListener(recorder);
        }
        // After 2000 ms, two containers have landed, one of them in the banner. 7000 ms more adds
        // a third, again in the banner, so the banner is refilled on a timer.
        idleFor(2000);
        await(() -> landed.size() == 2);
        assertTrue(landed.contains(banner));
        idleFor(7000);
        await(() -> landed.size() == 3);
        assertEquals(banner, landed.get(2));
        adIn(banner).title.performClick();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void randomAdFillsTheContentAndCloses() throws Exception {
        StartActivity activity = start("{\"\": 1}");
        await(() -> ready());
        ViewGroup content = activity.findViewById(android.R.id.content);
        await(() -> adIn(content) != null);
        // Closing removes the interval ad. showRandomAd(0) then adds a new one whose grandparent
        // is the content view itself.
        adIn(content).close.performClick();
        assertNull(adIn(content));
        manager.showRandomAd(0);
        await(() -> adIn(content) != null);
        assertEquals(content, adIn(content).getParent().getParent());
    }

    @Test
    public void closedIntervalAdIsFollowedByTheSequenceAndStartsTheGameSdk() throws Exception {
        StartActivity activity = start("{\"\": 1}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        await(() -> adIn(content) != null);
        int sequences = queriesOfType("5").size();
        // Within 300 ms of looper time, closing the interval ad gives GameCenterSDK an app id. It
        // then leads to exactly one more query of kind 5 and a new ad.
        adIn(content).close.performClick();
        assertNull(adIn(content));
        idleFor(300);
        assertNotNull(GameCenterSDK.appId);
        await(() -> adIn(content) != null);
        assertEquals(sequences + 1, queriesOfType("5").size());
    }

    @Test
    public void adSequenceShowsAnAd() throws Exception {
        StartActivity activity = start("{\"\": 0}");
        await(() -> ready());
        // Ads are off in the loaded config, so the sequence list is filled by hand and run2 is run
        // directly. The reply is switched first because the request reads the file when it is
        // made.
        reply("{\"\": 1}");
        AdConfig.InstanceHolder.INSTANCE.sequenceAds.add("1");
        manager.run2.run();
        ViewGroup content = activity.findViewById(android.R.id.content);
        await(() -> adIn(content) != null);
        assertEquals(1, queriesOfType("3").size());
    }

    @Test
    public void comeReportsEachResultOnceAndToastsAFailureWhenAdsAreOff() throws Exception {
        StartActivity activity = start("{\"\": 0}");
        await(() -> ready());
        List<Integer> results = new ArrayList<Integer>();
        b listener = new b() {
            @Override
            public void result(int code) {
                results.add(code);
            }
        };
        // come makes a request of its own, so the reply decides the outcome. With 1, the ad shows
        // and two title clicks still give only 1 then 4. With 0, the result is 3 with a toast.
        reply("{\"\": 1}");
        manager.come(activity, listener);
        ViewGroup content = activity.findViewById(android.R.id.content);
        await(() -> adIn(content) != null);
        adIn(content).title.performClick();
        adIn(content).title.performClick();
        assertEquals(Arrays.asList(1, 4), results);

        results.clear();
        reply("{\"\": 0}");
        manager.come(activity, listener);
        await(() -> !results.isEmpty());
        assertEquals(Arrays.asList(3), results);
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void comeWithAdsOnAnswersAtOnce() throws Exception {
        StartActivity activity = start("{\"\": 1}");
        await(() -> ready());
        List<Integer> results = new ArrayList<Integer>();
        manager.come(activity, new b() {
            @Override
            public void result(int code) {
                results.add(code);
            }
        });
        // No await precedes the check, so both codes are delivered synchronously inside come.
        assertEquals(Arrays.asList(1, 6), results);
    }

    @Test
    public void resumedActivityGetsAnIntervalAd() throws Exception {
        start("{\"\": 1}");
        await(() -> ready());
        int intervals = queriesOfType("6").size();
        // After 3001 ms of looper time, creating and resuming any activity, here a plain Activity,
        // leads to a new kind 6 query.
        idleFor(3001);
        Robolectric.buildActivity(Activity.class).setup();
        await(() -> queriesOfType("6").size() > intervals);
    }

    @Test
    public void secondBackPressExits() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleFor(2001);
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
