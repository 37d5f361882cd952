/*
 * Both tests first reach the privacy dialog through dialog(). It serves a reply whose text appears
 * as the dialog's title and message, and checks that only one query has reached the server so far.
 * The test then presses one button and looks at PrivacyManager's stored answer, the query count
 * and MobAdManager.
 */
package com.test.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.game.privacy.PrivacyManager;
import com.heytap.msp.mobad.api.MobAdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The privacy dialog shows the server's texts; agreeing starts the ads, refusing starts nothing. */
public class PrivacyTest extends AppTest {
    private StartActivity dialog() throws Exception {
        reply("{\"\": \"Terms\"}");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog shown = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Terms", shown.getTitle().toString());
        assertEquals("Terms", shown.getMessage().toString());
        assertEquals(1, server.queries.size());
        return activity;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
    }

    @Test
    public void agreeingStartsTheAds() throws Exception {
        StartActivity activity = dialog();
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> server.queries.size() == 2);
        assertTrue(PrivacyManager.getInstance().isAgreed(activity));
        assertTrue(MobAdManager.getInstance().initialised);
    }

    @Test
    public void refusingStartsNothing() throws Exception {
        StartActivity activity = dialog();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Ten seconds of looper time covers timers up to that delay. The short real sleep lets a
        // request already sent on another thread reach the server before the count is read.
        idleFor(10000);
        Thread.sleep(200);
        assertEquals(1, server.queries.size());
        assertFalse(PrivacyManager.getInstance().isAgreed(activity));
    }
}
