package com.ixtavio.cmn;

import android.app.Activity;

import org.json.JSONObject;

public class llI implements AdSdkManager.ConfigCallback {
    public final AdSdkManager adManager;
    public final iiu4e281 callback;
    public final Activity activity;

    public llI(AdSdkManager adManager, iiu4e281 callback, Activity activity) {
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
        iL1u4e281ll.Ϳ = json.optInt(StringUtil.decode("")) != 0;
        adManager.pollInterval = json.optInt(StringUtil.decode(""));
        adManager.sequenceEnabled = json.optInt(StringUtil.decode("")) != 0;
        adManager.minPrice = json.optInt(StringUtil.decode(""));
        adManager.extendEnabled = json.optInt(StringUtil.decode("")) != 0;
        adManager.extendDelay = json.optInt(StringUtil.decode(""));
        adManager.clickLimit.nativeMax = json.optInt(StringUtil.decode(""));
        adManager.clickLimit.interstitialMax = json.optInt(StringUtil.decode(""));
        llu4e28L1ii values = llu4e28L1ii.Ϳ();
        values.ԫ = json.optInt(StringUtil.decode(""));
        values.ԩ = json.optInt(StringUtil.decode("")) != 0;
        Lilu4e28Iu4e28.IL1Iii.Ϳ.Ϳ(result);
        if (json.optInt(StringUtil.decode("")) != 0) {
            callback.doLogin();
        }
        callback.callback(true, json.optString(StringUtil.decode("")),
                json.optString(StringUtil.decode("")), json.optString(StringUtil.decode("")));
    }
}
