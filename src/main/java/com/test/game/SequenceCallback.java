/*
 * Interval ad chain built by showIntervalAd. Each result code 3 or -1 pops the next list entry:
 * "1" entries alternate between AdController.showIntervalAd and an interstitial request gated by a
 * click limit and a three-second gate, and other entries are skipped. When the list runs dry it
 * starts the shared sequence ad chain at most once; code 2 does the same after 300 ms through
 * DelayedRetry unless code 4 has been seen. Both cases also request game SDK init. Code 4 marks
 * the chain as clicked and stamps lastSplash, which holds back further interval ads for ten
 * seconds.
 */
package com.test.game;

import android.app.Activity;
import android.os.SystemClock;

import com.ixtavio.cmn.IntervalGate;
import com.ixtavio.cmn.StringUtil;
import com.ixtavio.cmn.AdResponseHandler;
import com.ixtavio.cmn.AdSdkManager;
import com.ixtavio.cmn.AdController;

import java.util.List;

public class SequenceCallback extends com.f.b {
    /**
     * Read by DelayedRetry to cancel the deferred start after code 4.
     */
    private boolean clicked = false;
    /**
     * Keeps startAdSequence to at most one call per chain, even if both the empty-list path and
     * the delayed retry reach it.
     */
    private boolean started = false;
    /**
     * Parity picks the interval ad (even) or the gated interstitial request (odd).
     */
    private int count = 0;
    public final List<String> ads;

    public final GameAdManager gameAdManager;

    public SequenceCallback(GameAdManager manager, List<String> ads) {
        this.gameAdManager = manager;
        this.ads = ads;
    }

    public static void runLoadStep(SequenceCallback sequence) {
        sequence.refreshIfReady();
    }

    public static boolean isClicked(SequenceCallback sequence) {
        return sequence.clicked;
    }

    @Override
    public void result(int code) {
        boolean done = false;
        if (code == 2) {
            // The start is deferred 300 ms on the shared retry handler, so a code 4 arriving
            // meanwhile cancels it.
            GameAdManager.getRetryHandler(gameAdManager).postDelayed(new DelayedRetry(this), 300);
            done = true;
        } else if (3 == code || -1 == code) {
            if (0 == ads.size()) {
                refreshIfReady();
                done = true;
            }
        }
        // initGameSdk is idempotent, so repeated requests from one chain are harmless.
        if (done) {
            // 初始化游戏 SDK
            GameAdManager.requestGameSdkInit(gameAdManager, GameAdManager.getActivity(gameAdManager));
        }
        if (code == 3 || -1 == code) {
            if (ads.size() > 0) {
                String ad = ads.remove(0);
                if ("1".equals(ad)) {
                    if (count % 2 == 0) {
                        AdController.showIntervalAd(GameAdManager.obtainActivity(gameAdManager), this);
                    } else {
                        Activity activity = GameAdManager.obtainActivity(gameAdManager);
                        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
                        // A reached click limit or a failed three-second gate counts as a failure,
                        // and the recursive code 3 moves on to the next entry.
                        if (adSdk.clickLimit.interstitialReached() || !IntervalGate.tryPass(StringUtil.decode(""), 3000L)) {
                            result(3);
                        } else {
                            String slotId = StringUtil.decode("");
                            adSdk.requestConfig(activity, slotId, StringUtil.decode(""), new AdResponseHandler(adSdk, this, "", slotId, activity));
                        }
                    }
                    count++;
                } else {
                    result(-1);
                }
            }
        } else if (4 == code) {
            clicked = true;
            GameAdManager.setLastSplash(gameAdManager, SystemClock.elapsedRealtime());
        }
    }

    private void refreshIfReady() {
        // Disabled by the shared SDK flag; started is set before the call so that re-entrant
        // results cannot start a second chain.
        if (!AdSdkManager.InstanceHolder.INSTANCE.sequenceEnabled || started) {
            return;
        }
        started = true;
        gameAdManager.startAdSequence(false);
    }
}
