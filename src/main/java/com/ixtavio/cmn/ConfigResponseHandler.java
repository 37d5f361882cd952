package com.ixtavio.cmn;

import android.app.Activity;

import org.json.JSONObject;

public class ConfigResponseHandler implements AdSdkManager.ConfigCallback {
    public final AdSdkManager adManager;
    public final AdsReadyCallback callback;
    public final Activity activity;

    public ConfigResponseHandler(AdSdkManager adManager, AdsReadyCallback callback, Activity activity) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Throwable t) {
            return;
        }
        AdController.adsEnabled = json.optInt(StringUtil.decode("")) != 0;
        adManager.pollInterval = json.optInt(StringUtil.decode(""));
        adManager.sequenceEnabled = json.optInt(StringUtil.decode("")) != 0;
        adManager.minPrice = json.optInt(StringUtil.decode(""));
        adManager.extendEnabled = json.optInt(StringUtil.decode("")) != 0;
        adManager.extendDelay = json.optInt(StringUtil.decode(""));
        adManager.clickLimit.nativeMax = json.optInt(StringUtil.decode(""));
        adManager.clickLimit.interstitialMax = json.optInt(StringUtil.decode(""));
        ListSwitch values = ListSwitch.getInstance();
        values.count = json.optInt(StringUtil.decode(""));
        values.enabled = json.optInt(StringUtil.decode("")) != 0;
        AdConfig.InstanceHolder.INSTANCE.update(result);
        if (json.optInt(StringUtil.decode("")) != 0) {
            callback.doLogin();
        }
        callback.callback(true, json.optString(StringUtil.decode("")),
                json.optString(StringUtil.decode("")), json.optString(StringUtil.decode("")));
    }
}
