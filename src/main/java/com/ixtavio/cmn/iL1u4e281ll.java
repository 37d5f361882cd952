package com.ixtavio.cmn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.callback.ResultListener;

import org.json.JSONObject;

public class iL1u4e281ll {
    public static boolean Ϳ;

    public static boolean Ԫ() {
        return Ϳ;
    }

    public static void Ϳ(Application application, String key, Activity current, final u4e28iIli1 callback) {
        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
        adSdk.context = application;
        adSdk.key = key;
        if (current != null) {
            Lil.currentActivity = current;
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
                Lil.currentActivity = activity;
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

    public static void Ϳ(Activity activity, final iiu4e28u4e28LL callback) {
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

    public static void Ϳ(Activity activity) {
        AdSdkManager.InstanceHolder.INSTANCE.report(activity, "", "", StringUtil.decode(""), 0, 1, 0,
                StringUtil.decode(""));
    }

    public static void Ϳ() {
        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
        adSdk.releaseAd();
        adSdk.releaseAdvanceAd();
    }

    public static void Ԩ() {
        AdSdkManager.InstanceHolder.INSTANCE.releaseAd();
    }

    public static void ԩ() {
        AdSdkManager.InstanceHolder.INSTANCE.releaseAdvanceAd();
    }

    public static void Ϳ(Activity activity, ViewGroup group, ResultListener listener, String posId) {
        show(activity, group, listener, posId, 1, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void Ԩ(Activity activity, ViewGroup group, ResultListener listener, String posId) {
        show(activity, group, listener, posId, 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void Ϳ(Activity activity, ResultListener listener, String posId) {
        show(activity, null, listener, posId, 3, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void Ԩ(Activity activity, ResultListener listener, String posId) {
        show(activity, null, listener, posId, 4, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void ԩ(Activity activity, ResultListener listener, String posId) {
        show(activity, null, listener, posId, 5, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void Ϳ(Activity activity, ResultListener listener) {
        show(activity, null, listener, "", 6, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void Ϳ(Activity activity, ResultListener listener, String posId, int type) {
        show(activity, null, listener, posId, type, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static void show(Activity activity, ViewGroup group, ResultListener listener, String posId,
                             int slotType, int size) {
        AdSdkManager adSdk = AdSdkManager.InstanceHolder.INSTANCE;
        u4e28iIu4e28u4e28LLl request = new u4e28iIu4e28u4e28LLl(adSdk, listener, posId, activity, slotType,
                size, size);
        if (group != null) {
            request.slot = group;
        }
        adSdk.requestConfig(activity, String.valueOf(slotType), adSdk.key, request);
    }
}
