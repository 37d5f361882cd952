/*
 * Singleton that drives ad display for a game activity. setup stores the ids and hooks activity
 * resumes. initActivity adds two anchored ad containers and, once privacy consent is given,
 * initializes the MobAd SDK, requests remote ad config and starts a main-thread polling loop. Each
 * pass of that loop calls tick, which alternates banner chains between the two containers and
 * shows a randomly chosen ad type. Ad chains are com.f.b callbacks that pop entries from a config
 * list and re-enter themselves on result codes 3 or -1, so each ad advances the chain when it
 * finishes or fails. Timestamp fields gate how often ticks and interval ads fire.
 */
package com.test.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.game.privacy.PrivacyCallback;
import com.game.privacy.PrivacyManager;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.ixtavio.cmn.StringUtil;
import com.ixtavio.cmn.ActivityTracker;
import com.ixtavio.cmn.AdConfig;
import com.ixtavio.cmn.AdSdkManager;
import com.ixtavio.cmn.ActivityState;
import com.ixtavio.cmn.OrientationHelper;
import com.ixtavio.cmn.AdController;
import com.ixtavio.cmn.AdsReadyCallback;
import com.ixtavio.cmn.PrivacyTextsCallback;
import com.ixtavio.cmn.ConfigResponseHandler;
import com.ixtavio.cmn.ListSwitch;
import com.ixtavio.cmn.ActivityResumedCallback;
import com.ixtavio.cmn.NativeAdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameAdManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile GameAdManager instance;

    private String appId;
    private String appKey;

    private Activity activity;
    private FrameLayout bannerContainer;
    private FrameLayout interstitialContainer;

    /**
     * Carries the polling runnable; removeCallbacks on it in initActivity keeps only one loop
     * queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Separate main-thread handler exposed through getRetryHandler, on which SequenceCallback
     * posts its delayed DelayedRetry tasks.
     */
    private Handler retryHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the loadAds callback whether or not loading succeeded; while false the polling loop
     * retries loadAds.
     */
    private boolean ready = false;

    /**
     * Pass counter: tick passes its current value to showRandomAd, then increments it, and its
     * parity picks the odd or even banner branch.
     */
    private long tick = 0;
    /**
     * When true, showRandomAd only runs on ticks divisible by 5.
     */
    private boolean randomAdThrottled = false;


    /**
     * Applied by loadAds only when greater than zero.
     */
    private int orientation;

    // 随机选用的广告类型
    private int[] ads = new int[] {19, 21, 83, 85};

    private int[] retryHander = new int[] {53, 51};

    /**
     * Together with a live activity field, makes repeated initActivity calls return early.
     */
    private boolean activityInited = false;

    /**
     * Slots that reported code 2, 3 or 4 during the last odd tick; the even tick replays them when
     * every config list is empty.
     */
    private final List<String> usedAds = new ArrayList<String>();


    /**
     * Polling loop, first posted two seconds after consent and then re-posted by itself.
     */
    public Runnable run = new Runnable() {
        private long lastReload = 0;
        @Override
        public void run() {
            // 游戏 Activity 结束后停止轮询，新的 initActivity 会重新开始
            if (activity != null && activity.isFinishing()) {
                return;
            }
            // lastReload is a pass counter, not a time; while not ready, loadAds(false) runs on
            // passes 4, 8, 12 and so on, because the counter must exceed 3 and is then reset.
            lastReload++;
            if (!ready && lastReload > 3) {
                lastReload = 0;
                loadAds(false);
            }
            tick();

            // 下一次执行的间隔时间
            AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
            // A configured interval below 5000 ms is replaced in the shared config by a random
            // 5000–6999 ms, e.g. 0.4 × 2000 + 5000 = 5800, so passes are at least five seconds
            // apart.
            if (adSdk.pollInterval < 5000) {
                adSdk.pollInterval = (int) (Math.random() * 2000.0) + 5000;
            }
            int timePeriod = adSdk.pollInterval;
            if (timePeriod >= 0) {
                if (timePeriod < 5000) {
                    timePeriod = (int) (Math.random() * 2000.0) + 5000;
                }
                handler.postDelayed(this, timePeriod);
            }
        }
    };

    /**
     * Set only after GameCenterSDK.init returns, so a failed init is attempted again on the next
     * call.
     */
    private Boolean isInitGameSDK = false;

    /**
     * Restarts the sequence ad chain with native ads enabled.
     */
    public Runnable run2 = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    private GameAdManager() {
    }

    /**
     * gravity 布局底部 80 顶部 48，其他值按底部处理
     * orientation 大于 0 时才会应用
     */
    public void initActivity(Activity activity, int gravity, int orientation) {
        // Every failure in setup is swallowed, so the method never throws to the caller.
        try {
            // Stored before the early return, so a repeated call still changes the orientation
            // used by later loadAds calls.
            this.orientation = orientation;
            // A second call while the first activity is alive is ignored; once that activity is
            // finishing, a new activity replaces it and gets fresh containers.
            if (this.activityInited) {
                Activity current = this.activity;
                if (null != current && !current.isFinishing()) {
                    return;
                }
            }
            this.activity = activity;
            this.activityInited = true;

            // Each container is added to the activity's content view, so these must be created
            // after the activity has its content set.
            interstitialContainer = createContainer(activity, gravity);
            bannerContainer = createContainer(this.activity, gravity);

            // 隐私合规,延迟轮询
            PrivacyCallback privacyCallback = new PrivacyCallback() {
                // Consent handler shared by the already-agreed path, the dialog, and the path that
                // skips the dialog.
                @Override
                public void onResult(boolean agree) {
                    if (agree) {
                        // Removing first keeps a single polling loop when consent is reported more
                        // than once.
                        handler.removeCallbacks(run);
                        handler.postDelayed(run, 1000 * 2);

                        // 初始化 MobAd SDK
                        try {
                            // MobAd init failures are ignored so that loadAds still runs.
                            InitParams params = new InitParams.Builder().setDebug(false).build();
                            MobAdManager.getInstance().init(GameAdManager.this.activity, appKey, params);
                        } catch (Throwable t) {
                        }
                        // 加载广告
                        loadAds(true);
                    }
                }
            };

            // Already agreed: proceeds synchronously without fetching the privacy texts.
            if (PrivacyManager.getInstance().isAgreed(this.activity)) {
                privacyCallback.onResult(true);
            } else {
                // Remote texts, when present, replace the dialog texts; hasShowed decides whether
                // the dialog is shown, and when it is false the consent path runs directly.
                AdController.requestPrivacyTexts(ensureActivity(), new PrivacyTextsCallback() {
                    @Override
                    public void callback(boolean hasShowed, String text1, String text2) {
                        if (!TextUtils.isEmpty(text1)) {
                            PrivacyManager.getInstance().setPrimaryText(ensureActivity(), text1);
                        }
                        if (!TextUtils.isEmpty(text2)) {
                            PrivacyManager.getInstance().setSecondaryText(ensureActivity(), text2);
                        }
                        if (hasShowed) {
                            PrivacyManager.getInstance().showDialog(ensureActivity(), privacyCallback);
                        } else {
                            privacyCallback.onResult(true);
                        }
                    }
                });
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Lazy singleton; the second null check inside the lock stops two threads from both creating
     * an instance.
     */
    public static GameAdManager getInstance() {
        if (null == instance) {
            synchronized (GameAdManager.class) {
                if (null == instance) {
                    instance = new GameAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param appId         游戏中心 SDK 的 appId
     * @param appKey        广告 SDK 的 appKey
     * @param privacyKey    交给隐私模块的第一个参数
     * @param privacyValue  交给隐私模块的第二个参数
     */
    public void setup(Application context, String appId, String appKey, String privacyKey, String privacyValue) {
        // Stores the ids used later by MobAd init (appKey) and GameCenterSDK.init (appId).
        try {
            this.appKey = appKey;
            this.appId = appId;
            // On every resumed activity except StartActivity, and only while ads are enabled, an
            // interval ad is attempted; showIntervalAd's own timestamps limit how often it
            // actually fires.
            AdController.init(context, "", null, new ActivityResumedCallback() {
                @Override
                public void callback(Activity resumed) {
                    if (AdController.isAdsEnabled() && !(resumed instanceof StartActivity)) {
                        GameAdManager.this.showIntervalAd(resumed);
                    }
                }
            });

            // Must run before initActivity checks isAgreed or shows the dialog.
            PrivacyManager.getInstance().init(privacyKey, privacyValue);

        } catch (Throwable t) {
        }
    }

    /**
     * Builds a full-width root anchored top or bottom, an inner row whose width is the shorter
     * screen side (1080 on a 1080×2400 screen in either orientation), and a GravityFrameLayout
     * inside it, which is returned as the ad slot.
     */
    private FrameLayout createContainer(Activity activity, int gravity) {
        if (gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
            gravity = Gravity.BOTTOM;
        }

        final LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = gravity;
        activity.addContentView(root, rootParams);

        LinearLayout parent = new LinearLayout(activity);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Using the shorter side keeps the slot the same width in portrait and landscape.
        int min = width > height ? height : width;
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(min
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(parent, parentParams);

        FrameLayout container = new GravityFrameLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);

        parent.addView(container, containerParams);

        return container;
    }

    /**
     * Inner frame that pins children added through addView(View) to the bottom; other addView
     * overloads keep the caller's gravity.
     */
    public class GravityFrameLayout extends FrameLayout {

        public GravityFrameLayout(Context context) {
            super(context);
        }

        @Override
        public void addView(View child) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (null != layoutParams) {
                // Existing FrameLayout params are reused and their gravity overwritten; other
                // params types only pass on their width and height.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    params = (FrameLayout.LayoutParams) layoutParams;
                } else {
                    params.width = layoutParams.width;
                    params.height = layoutParams.height;
                }
            }
            // 子视图固定在底部
            params.gravity = Gravity.BOTTOM;
            child.setLayoutParams(params);

            super.addView(child);
        }
    }

    /**
     * 加载广告
     */
    private void loadAds(boolean show) {
        // Captured at call time, so config and orientation target the activity current when
        // loading began.
        final Activity activity = this.activity;
        int orient = this.orientation;


        AdsReadyCallback callback = new AdsReadyCallback() {

            // Per-callback flag, so a callback fired more than once shows at most one interval ad
            // per loadAds call.
            private boolean intervalShown = false;

            @Override
            public void callback(boolean loaded, String text1, String text2, String text3) {

                // Marks loading finished even when loaded is false, which stops the polling
                // retries.
                ready = true;

                // Only the consent-triggered load (show true) shows an interval ad; polling
                // retries pass false.
                if (!this.intervalShown && show) {
                    this.intervalShown = true;
                    showIntervalAd(GameAdManager.this.activity);
                }

                if (AdController.isAdsEnabled()) {
                    AdController.reportEnabled(ensureActivity());
                }
            }

            @Override
            public void doLogin() {
            }
        };
        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
        // The callback is handed to the shared SDK through ConfigResponseHandler along with this
        // request.
        adSdk.requestConfig(activity, StringUtil.decode(""), StringUtil.decode(""), new ConfigResponseHandler(adSdk, callback, activity));

        if (orient > 0)
            OrientationHelper.setOrientation(activity, orient);

    }

    private void reload() {
        startAdSequence(true);
    }

    /**
     * Falls back to the tracker's current activity and caches it in the field, so it may still
     * return null if no activity is tracked.
     */
    private Activity ensureActivity() {
        if (null == activity) {
            this.activity = ActivityTracker.getCurrentActivity();
        }
        return this.activity;
    }

    /**
     * Static accessors through which SequenceCallback reaches this manager's private state.
     */
    public static Handler getRetryHandler(GameAdManager manager) {
        return manager.retryHandler;
    }

    public static Activity getActivity(GameAdManager manager) {
        return manager.activity;
    }

    public static Activity obtainActivity(GameAdManager manager) {
        return manager.ensureActivity();
    }

    /**
     * Stamping lastSplash makes showIntervalAd skip for the next ten seconds.
     */
    public static long setLastSplash(GameAdManager manager, long time) {
        manager.lastSplash = time;
        return time;
    }

    public static void requestGameSdkInit(GameAdManager manager, Context context) {
        manager.initGameSdk(context);
    }

    /**
     * At most one tick per two seconds of elapsed realtime, whichever caller triggers it.
     */
    private void tick() {
        long current = SystemClock.elapsedRealtime();
        if (current - lastTickTime <= 2000) {
            return;
        }
        lastTickTime = current;

        // Drops stale banners once more than two views have piled up in the banner slot.
        if (bannerContainer.getChildCount() > 2) {
            bannerContainer.removeAllViews();
        }
        if (AdController.isAdsEnabled()) {
            // Receives the tick value before the increment, so the first call sees 0.
            showRandomAd(tick);
        }
        // The first tick after start becomes 1, so the odd branch runs first and fills usedAds
        // before an even tick can replay it.
        tick++;

        if (AdController.isAdsEnabled()) {
            if (tick % 2 == 1L) {
                usedAds.clear();
                List<String> ads = new ArrayList<String>();
                AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
                // An empty odd-tick list is refilled from the defaults before copying.
                if (adConfig.oddTickAds.size() <= 0) {
                    adConfig.update(AdConfig.DEFAULT_ODD_TICK_ADS);
                }
                ads.addAll(adConfig.oddTickAds);

                // Chain over the odd-tick list: codes 3 or -1 pop the next entry, "1" entries
                // alternate showBanner and showAltBanner, and any other entry is skipped by
                // recursing with -1. With ["1","0","1"], -1 shows a banner in the banner slot, its
                // code 3 pops "0" and recurses, and then an alternate banner goes into the
                // interstitial slot.
                com.f.b oddTickCallback = new com.f.b() {
                    private boolean reloaded = false;
                    private int count = 0;
                    private String cur;
                    private ViewGroup group;

                    @Override
                    public void result(int code) {
                        // Runs before cur is replaced, so a code 3 records the slot that just
                        // finished before the next one is popped.
                        synchronized (usedAds) {
                            if (3 == code || 2 == code || 4 == code) {
                                if (!TextUtils.isEmpty(cur) && !usedAds.contains(cur)) {
                                    usedAds.add(cur);
                                }
                            }
                        }

                        // Code 15 triggers at most one reload per chain.
                        if (15 == code) {
                            if (!reloaded) {
                                reloaded = true;
                                reload();
                            }
                        }

                        if (3 == code || -1 == code) {
                            if (ads.size() > 0) {
                                String ad = ads.remove(0);
                                cur = ad;

                                // Only the first ad of a chain goes to the banner slot; every
                                // later ad uses the interstitial slot.
                                if (null == group) {
                                    group = bannerContainer;
                                } else {
                                    group = interstitialContainer;
                                }
                                if ("1".equals(ad)) {
                                    if (count % 2 == 0) {
                                        AdController.showBanner(ensureActivity(), group, this, "");
                                    } else {
                                        AdController.showAltBanner(ensureActivity(), group, this, "");
                                    }
                                    count++;
                                } else {
                                    result(-1);
                                }
                            }
                        } else if (4 == code || 2 == code) {
                            // Codes 4 and 2 clear both slots and release every ad.
                            resetAdViews();
                        }

                    }
                };
                oddTickCallback.result(-1);
            } else {
                List<String> ads = new ArrayList<String>();
                AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
                // Priority: evenTickAds, else evenTickSwitchedAds when ListSwitch is enabled with
                // a positive count, else evenTickFallbackAds; if all are empty, the slots recorded
                // in usedAds.
                ArrayList<String> candidates = new ArrayList<String>();
                if (adConfig.evenTickAds.size() > 0) {
                    candidates.addAll(adConfig.evenTickAds);
                } else {
                    ListSwitch listSwitch = ListSwitch.getInstance();
                    if (listSwitch.count > 0 && listSwitch.enabled) {
                        if (adConfig.evenTickSwitchedAds.size() > 0) {
                            candidates.addAll(adConfig.evenTickSwitchedAds);
                        }
                    } else {
                        if (adConfig.evenTickFallbackAds.size() > 0) {
                            candidates.addAll(adConfig.evenTickFallbackAds);
                        }
                    }
                }
                if (candidates.size() > 0) {
                    ads.addAll(candidates);
                } else {
                    ads.addAll(usedAds);
                }

                // No chain is started when nothing is available to show.
                if (ads.size() > 0) {
                    // Same chain as the odd tick, except it records nothing in usedAds.
                    com.f.b evenTickCallback = new com.f.b() {
                        private boolean reloaded = false;
                        private int count = 0;
                        private ViewGroup group;

                        @Override
                        public void result(int code) {
                            if (15 == code) {
                                if (!reloaded) {
                                    reloaded = true;
                                    reload();
                                }
                            }

                            if (3 == code || -1 == code) {
                                if (ads.size() > 0) {
                                    String ad = ads.remove(0);

                                    if (null == group) {
                                        group = bannerContainer;
                                    } else {
                                        group = interstitialContainer;
                                    }
                                    if ("1".equals(ad)) {
                                        if (count % 2 == 0) {
                                            AdController.showBanner(ensureActivity(), group, this, "");
                                        } else {
                                            AdController.showAltBanner(ensureActivity(), group, this, "");
                                        }
                                        count++;
                                    } else {
                                        result(-1);
                                    }
                                }
                            } else if (4 == code || 2 == code) {
                                resetAdViews();
                            }

                        }
                    };
                    evenTickCallback.result(-1);
                }
            }
        } else {
            // With ads disabled, only odd ticks show a single banner, and it goes to the
            // interstitial slot.
            if (tick % 2 == 1L) {
                AdController.showBanner(ensureActivity(), interstitialContainer, new com.f.b() {

                    @Override
                    public void result(int code) {
                        if (4 == code || 2 == code) {
                            resetAdViews();
                        }
                    }
                }, "");
            }
        }
    }

    private void resetAdViews() {
        // Errors are swallowed so that a failure in one slot never reaches the ad callbacks that
        // call this.
        try {
            bannerContainer.removeAllViews();
            interstitialContainer.removeAllViews();
            AdController.releaseAll();
        } catch (Throwable t) {
        }
    }

    /**
     * Idempotent: after one successful init, later calls return at once.
     */
    private void initGameSdk(final Context context) {
        try {
            if (isInitGameSDK) {
                return;
            }
            GameCenterSDK.init(appId, context);
            isInitGameSDK = true;
        } catch (Throwable t) {
        }
    }

    /**
     * Entry ad flow. Codes reported to listener are de-duplicated, and codes 3, 7 or 9 also emit 6
     * when ads are enabled, or show an empty toast on the UI thread when they are not.
     */
    public void come(final Activity activity, final com.f.b listener) {
        com.f.b entryCallback = new com.f.b() {
            private final List<Integer> list = new ArrayList<>();

            @Override
            public void result(final int code) {
                synchronized (list) {
                    if (list.contains(code)) {
                        return;
                    }
                    list.add(code);
                    if (null != listener) {
                        listener.result(code);
                    }
                    if (3 == code || 7 == code || 9 == code) {
                        if (AdController.isAdsEnabled()) {
                            if (null != listener) {
                                list.add(6);
                                listener.result(6);
                            }
                        } else {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }
        };

        if (AdController.isAdsEnabled()) {
            // With ads enabled, the listener gets 1 and 6 at once, before any ad shows; the entry
            // chain below does not report back to listener.
            entryCallback.result(1);
            entryCallback.result(6);

            List<String> ads = new ArrayList<String>();
            AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
            // An empty entry list is refilled from the defaults first.
            if (adConfig.entryAds.size() <= 0) {
                adConfig.update(AdConfig.DEFAULT_ENTRY_ADS);
            }
            ads.addAll(adConfig.entryAds);

            // Each "1" entry alternates showEntryAd and showNativeAd; other entries are skipped,
            // and the chain stops when the list is empty.
            com.f.b entrySequence = new com.f.b() {

                private int count = 0;

                @Override
                public void result(int code) {
                    if ((3 == code || -1 == code) && ads.size() > 0) {
                        if ("1".equals(ads.remove(0))) {
                            if (count % 2 == 0) {
                                AdController.showEntryAd(ensureActivity(), this, "");
                            } else {
                                AdController.showNativeAd(ensureActivity(), this, "");
                            }
                            count++;
                        } else {
                            result(-1);
                        }
                    }
                }
            };
            entrySequence.result(-1);
        } else {
            // With ads disabled, one entry ad is shown and its codes go through the de-duplicating
            // callback.
            AdController.showEntryAd(ensureActivity(), entryCallback, "");
        }
    }

    public void confirmExit(Activity activity) {
        try {
            // Posted to the UI thread because it shows a toast and may finish the activity.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The game center exit dialog appears only on a second press within two
                    // seconds; the activity finishes only when that SDK calls exitGame.
                    if (isSecondBackPress(activity)) {
                        GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
                            @Override
                            public void exitGame() {
                                activity.finish();
                            }
                        });
                    } else {
                        Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Throwable t) {
        }
    }

    private long lastTap = 0;

    /**
     * 是否再按一次退出应用
     */
    public boolean isSecondBackPress(Activity activity) {
        // Only a press more than 2000 ms after the last stamp updates lastTap, so presses at 0,
        // 1500 and 1800 ms return false, true, true.
        if (SystemClock.elapsedRealtime() - lastTap > 2000) {
            lastTap = SystemClock.elapsedRealtime();
            return false;
        } else {
            return true;
        }
    }

    private long lastTickTime = 0;

    /**
     * 广告切换样式控制
     */
    public void showRandomAd(long tick) {
        // When throttled, only ticks 0, 5, 10 and so on pass.
        if (randomAdThrottled && tick % 5 != 0) {
            return;
        }
        Activity current = this.activity;
        // Nothing is shown, and the throttle state stays unchanged, while the activity is not
        // alive.
        if (ActivityState.isAlive(current)) {
            final Activity activity = this.activity;
            // Throttle control: code 1 throttles and resets the failure count; code 3 throttles
            // only after three straight failures; code 2 lifts the throttle; code 4 releases the
            // ad.
            com.f.b listener = new com.f.b() {

                @Override
                public void result(int code) {
                    if (code == 4) {
                        AdController.releaseAd();
                    } else if (code == 1) {
                        randomAdThrottled = true;
                        failCount = 0;
                    } else if (code == 3) {
                        failCount++;
                        if (failCount > 2) {
                            randomAdThrottled = true;
                        } else {
                            randomAdThrottled = false;
                        }
                    } else if (code == 2) {
                        randomAdThrottled = false;
                    }
                }
            };
            int[] ads = this.ads;
            try {
                if (null != ads && ads.length > 0) {
                    int length = ads.length;
                    // nextInt(100) % 4 gives each of the four types exactly 25 of the 100
                    // outcomes; the guard below is a fallback to index 0.
                    int index = new Random().nextInt(100) % length;
                    AdController.showAd(activity, listener, "", ads[index < 0 || index >= length ? 0 : index]);
                } else {
                    AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
                    if (adSdk.clickLimit.nativeReached()) {
                        listener.result(3);
                    } else {
                        adSdk.requestConfig(activity, StringUtil.decode(""), StringUtil.decode(""),
                                new NativeAdRequest(adSdk, listener, "", activity, -1,
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            } catch (Throwable t) {
                // Any exception counts as a failure, so it feeds the same throttle logic.
                listener.result(3);
            }
        }
    }

    /**
     * Consecutive code 3 results from random ads; reset by code 1.
     */
    private long failCount = 0;
    /**
     * Last time an interval ad was allowed, used for the three-second spacing.
     */
    private long lastInterstitial = 0;


    private long lastClick = 0;

    /**
     * Stamped when an interval ad reports code 4; suppresses interval ads for ten seconds
     * afterwards.
     */
    private long lastSplash = 0;

    public void showIntervalAd(Activity activity) {

        long current = SystemClock.elapsedRealtime();

        // Within ten seconds of lastSplash nothing happens and lastInterstitial is left alone;
        // otherwise calls closer than three seconds apart are dropped. For example, with
        // lastSplash at 100000 a call at 105000 is skipped.
        if (current - lastSplash > 1000 * 10) {
            if (current - lastInterstitial <= 1000 * 3) {
                return;
            }
            lastInterstitial = current;

            if (AdController.isAdsEnabled()) {
                List<String> ads = new ArrayList<String>();
                AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
                // An empty interval list is refilled from the defaults before the chain copies it.
                if (adConfig.intervalAds.size() <= 0) {
                    adConfig.update(AdConfig.DEFAULT_INTERVAL_ADS);
                }
                ads.addAll(adConfig.intervalAds);

                new SequenceCallback(this, ads).result(-1);
            } else {
                // With ads disabled, one interval ad is shown: code 4 stamps lastSplash, and codes
                // 3 or 2 initialize the game SDK.
                AdController.showIntervalAd(activity, new com.f.b() {

                    @Override
                    public void result(int code) {
                        if (code == 4) {
                            lastSplash = SystemClock.elapsedRealtime();
                        }
                        if (3 == code || 2 == code) {
                            initGameSdk(GameAdManager.this.activity);
                        }
                    }
                });
            }
        }
    }

    public void startAdSequence(boolean withNativeAds) {
        // With ads disabled, loaded ads are released, yet the chain below still runs for plain "1"
        // entries.
        if (!AdController.isAdsEnabled()) {
            AdController.releaseAll();
        }

        List<String> ads = new ArrayList<String>();
        AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
        if (adConfig.sequenceAds.size() <= 0) {
            adConfig.update(AdConfig.DEFAULT_SEQUENCE_ADS);
        }
        ads.addAll(adConfig.sequenceAds);

        // Sequence chain: "1" entries show a native ad on even counts when withNativeAds is set
        // and a sequence ad otherwise. "11" entries, only when ads are enabled and withNativeAds
        // is set, show a native ad followed by a sequence ad on code 2. Other entries are skipped
        // without counting.
        com.f.b sequence = new com.f.b() {
            private int count = 0;

            // Lets the inner native-ad callback re-enter this chain, since inside that callback
            // result refers to itself.
            public void onResult(int code) {
                result(code);

            }

            @Override
            public void result(int code) {
                // Codes other than 3 and -1 never advance the chain; code 4 also releases the
                // advance ad.
                if (3 != code && -1 != code) {
                    if (4 == code) {
                        AdController.releaseAdvanceAd();
                    }
                } else if (ads.size() > 0) {
                    String ad = ads.remove(0);
                    if ("1".equals(ad)) {
                        if (withNativeAds && count % 2 == 0) {
                            AdController.showNativeAd(ensureActivity(), this, "");
                        } else {
                            AdController.showSequenceAd(ensureActivity(), this, "");
                        }
                    } else {
                        if (!AdController.isAdsEnabled() || !"11".equals(ad)) {
                            result(-1);
                            return;
                        }
                        if (withNativeAds) {
                            AdController.showNativeAd(ensureActivity(), new com.f.b() {

                                @Override
                                public void result(int code) {
                                    if (2 == code && AdController.isAdsEnabled()) {
                                        // Uses the activity field directly, not ensureActivity.
                                        AdController.showSequenceAd(activity, new com.f.b() {

                                            @Override
                                            public void result(int code) {
                                                if (code == 4) {
                                                    AdController.releaseAdvanceAd();
                                                }
                                            }
                                        }, "");
                                    }
                                    onResult(code);
                                }
                            }, "");
                        } else {
                            result(-1);
                        }
                    }
                    // Also reached after an "11" entry recurses because withNativeAds is false, so
                    // count can advance after later entries have already been shown.
                    count++;
                }
            }

        };
        // A -1 start pops the first entry.
        sequence.result(-1);
    }
}
