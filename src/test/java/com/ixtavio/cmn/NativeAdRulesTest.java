/*
 * Calls AdResponseHandler.onResponse by hand with a reply and records the codes its b listener
 * gets. The NativeAdvanceAd loader supplies one ad whose bid price is the number in its pos id.
 * Both tests lean on the adSdk singleton, so settings such as minPrice and the MobAdManager
 * initialised flag carry from one respond call to the next within a test.
 */
package com.ixtavio.cmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;

import com.f.b;
import com.heytap.msp.mobad.api.MobAdManager;
import com.test.game.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An ad through AdResponseHandler, as SequenceCallback builds it, and the rules that refuse one. */
public class NativeAdRulesTest extends AppTest {
    private final List<Integer> results = new ArrayList<Integer>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Waits only for the first code, so codes that come later, such as the one for closing, need
     * their own await.
     */
    private void respond(String reply) throws Exception {
        results.clear();
        new AdResponseHandler(adSdk, new b() {
            @Override
            public void result(int code) {
                results.add(code);
            }
        }, "", StringUtil.decode(""), activity).onResponse(reply);
        await(() -> !results.isEmpty());
    }

    @Test
    public void adShowsCountsItsClickAndCloses() throws Exception {
        // Until this runs, the loader fails every load, which is the first refusal refusedAds
        // checks.
        MobAdManager.getInstance().init(activity, "", null);
        respond("{\"\": 1}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(Arrays.asList(1), results);
        assertEquals(content, adSdk.adContainer.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adSdk.adContainer.getLayoutParams().height);

        adSdk.nativeAdView.title.performClick();
        assertEquals(Arrays.asList(1, 4), results);
        assertEquals(1, ImpressionCounter.InstanceHolder.INSTANCE.getCount(activity, 9));

        // Closing adds code 2 later, on the looper. It also removes the ad from the content and
        // leaves adSdk.nativeAdData null.
        adSdk.nativeAdView.close.performClick();
        await(() -> results.size() == 3);
        assertEquals(2, (int) results.get(2));
        assertEquals(0, content.getChildCount());
        assertNull(adSdk.nativeAdData);

        respond("{\"\": 1}");
        assertEquals("a title clicked in the last two minutes", Arrays.asList(3), results);
    }

    @Test
    public void refusedAds() throws Exception {
        respond("{\"\": 1}");
        assertEquals("SDK not initialised", Arrays.asList(3), results);
        MobAdManager.getInstance().init(activity, "", null);
        adSdk.minPrice = 5;
        respond("{\"\": 1}");
        assertEquals("under the price floor", Arrays.asList(3), results);
        adSdk.minPrice = 1;
        // A reply with 0 and an empty reply both give 3. The last call shows the same settings
        // still admit an ad, so those refusals came from the replies.
        respond("{\"\": 0}");
        assertEquals(Arrays.asList(3), results);
        respond("");
        assertEquals(Arrays.asList(3), results);
        respond("{\"\": 1}");
        assertEquals(Arrays.asList(1), results);
    }
}
