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
    private static volatile GameAdManager instance;

    private String appId;
    private String appKey;

    private Activity activity;
    private FrameLayout bannerContainer;
    private FrameLayout interstitialContainer;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler retryHandler = new Handler(Looper.getMainLooper());

    private boolean ready = false;

    private long tick = 0;
    private boolean interruptField = false;


    private int orientation;

    // 随机选用的广告类型
    private int[] ads = new int[] {19, 21, 83, 85};

    private int[] retryHander = new int[] {53, 51};

    private boolean activityInited = false;

    private final List<String> usedAds = new ArrayList<String>();


    public Runnable run = new Runnable() {
        private long lastReload = 0;
        @Override
        public void run() {
            // 游戏 Activity 结束后停止轮询，新的 initActivity 会重新开始
            if (activity != null && activity.isFinishing()) {
                return;
            }
            lastReload++;
            if (!ready && lastReload > 3) {
                lastReload = 0;
                loadAds(false);
            }
            tick();

            // 下一次执行的间隔时间
            AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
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

    private Boolean isInitGameSDK = false;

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
        try {
            this.orientation = orientation;
            if (this.activityInited) {
                Activity current = this.activity;
                if (null != current && !current.isFinishing()) {
                    return;
                }
            }
            this.activity = activity;
            this.activityInited = true;

            interstitialContainer = createContainer(activity, gravity);
            bannerContainer = createContainer(this.activity, gravity);

            // 隐私合规,延迟轮询
            PrivacyCallback pip = new PrivacyCallback() {
                @Override
                public void onResult(boolean agree) {
                    if (agree) {
                        handler.removeCallbacks(run);
                        handler.postDelayed(run, 1000 * 2);

                        // 初始化 MobAd SDK
                        try {
                            InitParams params = new InitParams.Builder().setDebug(false).build();
                            MobAdManager.getInstance().init(GameAdManager.this.activity, appKey, params);
                        } catch (Throwable t) {
                        }
                        // 加载广告
                        loadAds(true);
                    }
                }
            };

            if (PrivacyManager.getInstance().isAgreed(this.activity)) {
                pip.onResult(true);
            } else {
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
                            PrivacyManager.getInstance().showDialog(ensureActivity(), pip);
                        } else {
                            pip.onResult(true);
                        }
                    }
                });
            }
        } catch (Throwable t) {
        }
    }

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
        try {
            this.appKey = appKey;
            this.appId = appId;
            AdController.init(context, "", null, new ActivityResumedCallback() {
                @Override
                public void callback(Activity p1) {
                    if (AdController.isAdsEnabled() && !(p1 instanceof StartActivity)) {
                        GameAdManager.this.showIntervalAd(p1);
                    }
                }
            });

            PrivacyManager.getInstance().init(privacyKey, privacyValue);

        } catch (Throwable t) {
        }
    }

    private FrameLayout createContainer(Activity activity, int gravity) {
        if (gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
            gravity = Gravity.BOTTOM;
        }

        final LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams rooRlaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        rooRlaParams.gravity = gravity;
        activity.addContentView(root, rooRlaParams);

        LinearLayout parent = new LinearLayout(activity);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int min = width > height ? height : width;
        LinearLayout.LayoutParams prla = new LinearLayout.LayoutParams(min
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(parent, prla);

        FrameLayout fl = new GravityFrameLayout(activity);
        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);

        parent.addView(fl, flParams);

        return fl;
    }

    public class GravityFrameLayout extends FrameLayout {

        public GravityFrameLayout(Context context) {
            super(context);
        }

        @Override
        public void addView(View paramView) {
            FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            ViewGroup.LayoutParams layoutParams = paramView.getLayoutParams();
            if (null != layoutParams) {
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    localLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                } else {
                    localLayoutParams.width = layoutParams.width;
                    localLayoutParams.height = layoutParams.height;
                }
            }
            // 子视图固定在底部
            localLayoutParams.gravity = Gravity.BOTTOM;
            paramView.setLayoutParams(localLayoutParams);

            super.addView(paramView);
        }
    }

    /**
     * 加载广告
     */
    private void loadAds(boolean show) {
        final Activity activity = this.activity;
        int orient = this.orientation;


        AdsReadyCallback callback = new AdsReadyCallback() {

            private boolean gened = false;

            @Override
            public void callback(boolean p1, String p2, String p3, String p4) {

                ready = true;

                if (!this.gened && show) {
                    this.gened = true;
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
        adSdk.requestConfig(activity, StringUtil.decode(""), StringUtil.decode(""), new ConfigResponseHandler(adSdk, callback, activity));

        if (orient > 0)
            OrientationHelper.setOrientation(activity, orient);

    }

    private void reload() {
        startAdSequence(true);
    }

    private Activity ensureActivity() {
        if (null == activity) {
            this.activity = ActivityTracker.getCurrentActivity();
        }
        return this.activity;
    }

    public static Handler getRetryHandler(GameAdManager manager) {
        return manager.retryHandler;
    }

    public static Activity getActivity(GameAdManager manager) {
        return manager.activity;
    }

    public static Activity obtainActivity(GameAdManager manager) {
        return manager.ensureActivity();
    }

    public static long setLastSplash(GameAdManager manager, long time) {
        manager.lastSplash = time;
        return time;
    }

    public static void requestGameSdkInit(GameAdManager manager, Context context) {
        manager.initGameSdk(context);
    }

    private void tick() {
        long current = SystemClock.elapsedRealtime();
        if (current - lastVersion <= 2000) {
            return;
        }
        lastVersion = current;

        if (bannerContainer.getChildCount() > 2) {
            bannerContainer.removeAllViews();
        }
        if (AdController.isAdsEnabled()) {
            showRandomAd(tick);
        }
        tick++;

        if (AdController.isAdsEnabled()) {
            if (tick % 2 == 1L) {
                usedAds.clear();
                List<String> ads = new ArrayList<String>();
                AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
                if (adConfig.oddTickAds.size() <= 0) {
                    adConfig.update(AdConfig.DEFAULT_ODD_TICK_ADS);
                }
                ads.addAll(adConfig.oddTickAds);

                com.f.b o1 = new com.f.b() {
                    private boolean gened = false;
                    private int count = 0;
                    private String cur;
                    private ViewGroup group;

                    @Override
                    public void result(int p1) {
                        synchronized (usedAds) {
                            if (3 == p1 || 2 == p1 || 4 == p1) {
                                if (!TextUtils.isEmpty(cur) && !usedAds.contains(cur)) {
                                    usedAds.add(cur);
                                }
                            }
                        }

                        if (15 == p1) {
                            if (!gened) {
                                gened = true;
                                reload();
                            }
                        }

                        if (3 == p1 || -1 == p1) {
                            if (ads.size() > 0) {
                                String ad = ads.remove(0);
                                cur = ad;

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
                                    AdController.isAdsEnabled();
                                    result(-1);
                                }
                            }
                        } else if (4 == p1 || 2 == p1) {
                            resetAdViews();
                        }

                    }
                };
                o1.result(-1);
            } else {
                List<String> ads = new ArrayList<String>();
                AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
                ArrayList<String> s = new ArrayList<String>();
                if (adConfig.evenTickAds.size() > 0) {
                    s.addAll(adConfig.evenTickAds);
                } else {
                    ListSwitch u = ListSwitch.getInstance();
                    if (u.count > 0 && u.enabled) {
                        if (adConfig.evenTickSwitchedAds.size() > 0) {
                            s.addAll(adConfig.evenTickSwitchedAds);
                        }
                    } else {
                        if (adConfig.evenTickFallbackAds.size() > 0) {
                            s.addAll(adConfig.evenTickFallbackAds);
                        }
                    }
                }
                if (s.size() > 0) {
                    ads.addAll(s);
                } else {
                    ads.addAll(usedAds);
                }

                if (ads.size() > 0) {
                    com.f.b o2 = new com.f.b() {
                        private boolean gened = false;
                        private int count = 0;
                        private ViewGroup group;

                        @Override
                        public void result(int p1) {
                            if (15 == p1) {
                                if (!gened) {
                                    gened = true;
                                    reload();
                                }
                            }

                            if (3 == p1 || -1 == p1) {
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
                                        AdController.isAdsEnabled();
                                        result(-1);
                                    }
                                }
                            } else if (4 == p1 || 2 == p1) {
                                resetAdViews();
                            }

                        }
                    };
                    o2.result(-1);
                }
            }
        } else {
            if (tick % 2 == 1L) {
                AdController.showBanner(ensureActivity(), interstitialContainer, new com.f.b() {

                    @Override
                    public void result(int p1) {
                        if (4 == p1 || 2 == p1) {
                            resetAdViews();
                        }
                    }
                }, "");
            }
        }
    }

    private void resetAdViews() {
        try {
            bannerContainer.removeAllViews();
            interstitialContainer.removeAllViews();
            AdController.releaseAll();
        } catch (Throwable t) {
        }
    }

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

    public void come(final Activity activity, final com.f.b listener) {
        com.f.b o1 = new com.f.b() {
            private final List<Integer> list = new ArrayList<>();

            @Override
            public void result(final int p1) {
                synchronized (list) {
                    if (list.contains(p1)) {
                        return;
                    }
                    list.add(p1);
                    if (null != listener) {
                        listener.result(p1);
                    }
                    if (3 == p1 || 7 == p1 || 9 == p1) {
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
            o1.result(1);
            o1.result(6);

            List<String> ads = new ArrayList<String>();
            AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
            if (adConfig.entryAds.size() <= 0) {
                adConfig.update(AdConfig.DEFAULT_ENTRY_ADS);
            }
            ads.addAll(adConfig.entryAds);

            com.f.b o2 = new com.f.b() {

                private int count = 0;
                private boolean gened = false;

                @Override
                public void result(int p1) {
                    if ((3 == p1 || -1 == p1) && ads.size() > 0) {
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
            o2.result(-1);
        } else {
            AdController.showEntryAd(ensureActivity(), o1, "");
        }
    }

    public void confirmExit(Activity p1) {
        try {
            p1.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isSecondBackPress(p1)) {
                        GameCenterSDK.getInstance().onExit(p1, new GameExitCallback() {
                            @Override
                            public void exitGame() {
                                p1.finish();
                            }
                        });
                    } else {
                        Toast.makeText(p1, "再按一次退出程序", Toast.LENGTH_SHORT).show();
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
        if (SystemClock.elapsedRealtime() - lastTap > 2000) {
            lastTap = SystemClock.elapsedRealtime();
            return false;
        } else {
            return true;
        }
    }

    private long lastVersion = 0;

    /**
     * 广告切换样式控制
     */
    public void showRandomAd(long tick) {
        if (interruptField && tick % 5 != 0) {
            return;
        }
        Activity current = this.activity;
        if (ActivityState.isAlive(current)) {
            final Activity activity = this.activity;
            com.f.b listener = new com.f.b() {

                @Override
                public void result(int p1) {
                    if (p1 == 4) {
                        AdController.releaseAd();
                    } else if (p1 == 1) {
                        interruptField = true;
                        loadCount = 0;
                    } else if (p1 == 3) {
                        loadCount++;
                        if (loadCount > 2) {
                            interruptField = true;
                        } else {
                            interruptField = false;
                        }
                    } else if (p1 == 2) {
                        interruptField = false;
                    }
                }
            };
            int[] ads = this.ads;
            try {
                if (null != ads && ads.length > 0) {
                    int length = ads.length;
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
                listener.result(3);
            }
        }
    }

    private long loadCount = 0;
    private long lastInterstitial = 0;


    private long lastClick = 0;

    private long lastSplash = 0;

    public void showIntervalAd(Activity activity) {

        long current = SystemClock.elapsedRealtime();

        if (current - lastSplash > 1000 * 10) {
            if (current - lastInterstitial <= 1000 * 3) {
                return;
            }
            lastInterstitial = current;

            if (AdController.isAdsEnabled()) {
                List<String> ads = new ArrayList<String>();
                AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
                if (adConfig.intervalAds.size() <= 0) {
                    adConfig.update(AdConfig.DEFAULT_INTERVAL_ADS);
                }
                ads.addAll(adConfig.intervalAds);

                new SequenceCallback(this, ads).result(-1);
            } else {
                AdController.showIntervalAd(activity, new com.f.b() {

                    @Override
                    public void result(int p1) {
                        if (p1 == 4) {
                            lastSplash = SystemClock.elapsedRealtime();
                        }
                        if (3 == p1 || 2 == p1) {
                            initGameSdk(GameAdManager.this.activity);
                        }
                    }
                });
            }
        }
    }

    public void startAdSequence(boolean p) {
        if (!AdController.isAdsEnabled()) {
            AdController.releaseAll();
        }

        List<String> ads = new ArrayList<String>();
        AdConfig adConfig = AdConfig.InstanceHolder.INSTANCE;
        if (adConfig.sequenceAds.size() <= 0) {
            adConfig.update(AdConfig.DEFAULT_SEQUENCE_ADS);
        }
        ads.addAll(adConfig.sequenceAds);

        com.f.b o = new com.f.b() {
            private boolean gened = false;
            private int count = 0;

            public void onResult(int p1) {
                result(p1);

            }

            @Override
            public void result(int p3) {
                if (3 != p3 && -1 != p3) {
                    if (4 == p3) {
                        AdController.releaseAdvanceAd();
                    }
                } else if (ads.size() > 0) {
                    String ad = ads.remove(0);
                    if ("1".equals(ad)) {
                        if (p && count % 2 == 0) {
                            AdController.showNativeAd(ensureActivity(), this, "");
                        } else {
                            AdController.showSequenceAd(ensureActivity(), this, "");
                        }
                    } else {
                        if (!AdController.isAdsEnabled() || !"11".equals(ad)) {
                            result(-1);
                            return;
                        }
                        if (p) {
                            AdController.showNativeAd(ensureActivity(), new com.f.b() {

                                @Override
                                public void result(int p1) {
                                    if (2 == p1 && AdController.isAdsEnabled()) {
                                        AdController.showSequenceAd(activity, new com.f.b() {

                                            @Override
                                            public void result(int p2) {
                                                if (p2 == 4) {
                                                    AdController.releaseAdvanceAd();
                                                }
                                            }
                                        }, "");
                                    }
                                    onResult(p1);
                                }
                            }, "");
                        } else {
                            result(-1);
                        }
                    }
                    count++;
                }
            }

        };
        o.result(-1);
    }
}
