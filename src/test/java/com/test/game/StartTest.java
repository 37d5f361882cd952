/*
 * Boots the app as the manifest declares it and checks the screen holds one native ad and two
 * GravityFrameLayout slots, then prints the decor view's tree.
 */
package com.test.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application and StartActivity come up; README's start command runs this and prints the screen. */
public class StartTest extends AppTest {
    @Test
    public void appStartsAndShowsAds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        StartActivity activity = start("{\"\": 1}");
        View content = activity.findViewById(android.R.id.content);
        await(() -> find(content, com.ixtavio.cmn.NativeAdView.class).size() == 1);
        assertEquals(2, find(content, GameAdManager.GravityFrameLayout.class).size());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Writes one line per view: class name, size in pixels and, for a TextView, its quoted text,
     * indented two spaces per level of depth.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
