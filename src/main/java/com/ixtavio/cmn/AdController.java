package com.ixtavio.cmn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.callback.ResultListener;

import org.json.JSONObject;

public class AdController {
    public static boolean adsEnabled;

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static void init(Application application, String key, Activity current, final ActivityResumedCallback callback) {
        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
        adSdk.context = application;
        adSdk.key = key;
        if (current != null) {
            ActivityTracker.currentActivity = current;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTracker.currentActivity = activity;
                callback.callback(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void requestPrivacyTexts(Activity activity, final PrivacyTextsCallback callback) {
        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
        adSdk.requestConfig(activity, StringUtil.decode(""), adSdk.key, new AdSdkManager.ConfigCallback() {
            @Override
            public void onResponse(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (Throwable t) {
                    json = new JSONObject();
                }
                callback.callback(json.optInt(StringUtil.decode(""), 1) != 0,
                        json.optString(StringUtil.decode("")), json.optString(StringUtil.decode("")));
            }
        });
    }

    public static void reportEnabled(Activity activity) {
        AdSdkManager.InstanceHolder.INSTANCE.report(activity, "", "", StringUtil.decode(""), 0, 1, 0,
                StringUtil.decode(""));
    }

    public static void releaseAll() {
        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
        adSdk.releaseAd();
        adSdk.releaseAdvanceAd();
    }

    public static void releaseAd() {
        AdSdkManager.InstanceHolder.INSTANCE.releaseAd();
    }

    public static void releaseAdvanceAd() {
        AdSdkManager.InstanceHolder.INSTANCE.releaseAdvanceAd();
    }

    public static void showBanner(Activity activity, ViewGroup group, ResultListener listener, String posId) {
        request(activity, group, listener, posId, 1, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void showAltBanner(Activity activity, ViewGroup group, ResultListener listener, String posId) {
        request(activity, group, listener, posId, 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void showNativeAd(Activity activity, ResultListener listener, String posId) {
        request(activity, null, listener, posId, 3, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void showEntryAd(Activity activity, ResultListener listener, String posId) {
        request(activity, null, listener, posId, 4, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void showSequenceAd(Activity activity, ResultListener listener, String posId) {
        request(activity, null, listener, posId, 5, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void showIntervalAd(Activity activity, ResultListener listener) {
        request(activity, null, listener, "", 6, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void showAd(Activity activity, ResultListener listener, String posId, int type) {
        request(activity, null, listener, posId, type, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static void request(Activity activity, ViewGroup group, ResultListener listener, String posId,
                                int slotType, int size) {
        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
        NativeAdRequest request = new NativeAdRequest(adSdk, listener, posId, activity, slotType,
                size, size);
        if (group != null) {
            request.slot = group;
        }
        adSdk.requestConfig(activity, String.valueOf(slotType), adSdk.key, request);
    }
}
