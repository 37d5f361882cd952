package com.ixtavio.cmn;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.callback.ResultListener;
import com.download.engine.DownloadEngine;
import com.download.engine.DownloadListener;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdSdkManager {
    public static class InstanceHolder {
        public static final AdSdkManager INSTANCE = new AdSdkManager();
    }

    public interface ConfigCallback {
        void onResponse(String result);
    }

    public Context context;
    public String serverUrl = System.getProperty("ad.server", StringUtil.decode(""));
    public String key = "";
    public int pollInterval;
    public boolean sequenceEnabled;
    public int minPrice;
    public boolean extendEnabled;
    public int extendDelay;
    public final ClickLimit clickLimit = new ClickLimit();
    public final PosIdPool primaryPosIds = new PosIdPool();
    public final PosIdPool secondaryPosIds = new PosIdPool();
    public final RequestThrottler titleThrottler = new RequestThrottler(120000);
    public ViewGroup pendingSlot;
    public ViewGroup activeSlot;
    public INativeAdvanceData nativeAdData;
    public NativeAdView nativeAdView;
    public NativeAdContainer adContainer;
    public NativeAdvanceAd nativeAdvanceAd;
    public DownloadEngine downloadEngine;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Executor executor = Executors.newCachedThreadPool();

    public class ClickLimit {
        public int nativeMax;
        public int interstitialMax;

        public boolean nativeReached() {
            return reached(nativeMax);
        }

        public boolean interstitialReached() {
            return reached(interstitialMax);
        }

        private boolean reached(int max) {
            return max > 0 && ImpressionCounter.InstanceHolder.INSTANCE.getCount(context, 9) >= max;
        }
    }

    private String get(Object... values) throws Exception {
        StringBuilder url = new StringBuilder(serverUrl).append('?').append(StringUtil.decode(""))
                .append('=').append(context.getPackageName());
        for (Object value : values) {
            url.append('&').append(StringUtil.decode("")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public void requestConfig(Activity activity, final String type, final String key, final ConfigCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = "";
                try {
                    body = get(type, key);
                } catch (Throwable t) {
                }
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        });
    }

    public void report(Activity activity, final String posId, final String title, final String adType,
                       final int reason, final int event, final int value, final String msg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get(posId, title, adType, reason, event, value, msg);
                } catch (Throwable t) {
                }
            }
        });
    }

    public void loadAd(Activity activity, String posId, ResultListener callback) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        new NativeAdvanceAd(activity, posId,
                new OverlayAdLoadListener(this, callback, activity, posId, content)).loadAd();
    }

    public void releaseAd() {
        if (adContainer != null && adContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        if (nativeAdData != null) {
            nativeAdData.release();
        }
        adContainer = null;
        nativeAdData = null;
        nativeAdView = null;
    }

    public void releaseAdvanceAd() {
        if (nativeAdvanceAd != null) {
            nativeAdvanceAd.destroyAd();
            nativeAdvanceAd = null;
        }
    }

    public static void deliverResult(AdSdkManager m, final ResultListener callback, final int code) {
        m.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.result(code);
            }
        });
    }

    public static boolean isPriceAllowed(AdSdkManager m, int price) {
        return m.minPrice <= 0 || price >= m.minPrice;
    }

    public static boolean isTitleBlocked(AdSdkManager m, String title) {
        return m.titleThrottler.isWithinInterval(title);
    }

    public static void handleClickExtra(final AdSdkManager m, final Activity activity, final String posId,
                                        final String title, String extra, final String type, int timeout) {
        if (m.downloadEngine == null) {
            m.downloadEngine = new DownloadEngine(activity.getApplicationContext());
        }
        m.downloadEngine.download(extra, title, new DownloadListener() {
            @Override
            public void dispatch(String url, Object payload, int code, int value) {
                m.report(activity, posId, title, type, 1, code, value, url);
            }
        }, timeout);
    }

    public static void scheduleExtend(final AdSdkManager m, Activity activity, int delay) {
        m.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m.releaseAd();
            }
        }, delay);
    }
}
