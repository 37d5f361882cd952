package com.ixtavio.cmn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.callback.ResultListener;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;

import org.json.JSONObject;

public class NativeAdRequest implements AdSdkManager.ConfigCallback {
    public final AdSdkManager adManager;
    public final ResultListener callback;
    public final String defaultPosId;
    public final Activity activity;
    public final int slotType;
    public final int width;
    public final int height;
    public ViewGroup slot;

    public NativeAdRequest(AdSdkManager adManager, ResultListener callback, String defaultPosId,
                           Activity activity, int slotType, int width, int height) {
        this.adManager = adManager;
        this.callback = callback;
        this.defaultPosId = defaultPosId;
        this.activity = activity;
        this.slotType = slotType;
        this.width = width;
        this.height = height;
        this.slot = activity.findViewById(android.R.id.content);
    }

    @Override
    public void onResponse(String result) {
        int status = 0;
        String posId = "";
        try {
            JSONObject json = new JSONObject(result);
            status = json.optInt(StringUtil.decode(""));
            posId = json.optString(StringUtil.decode(""));
            String altPosId = json.optString(StringUtil.decode(""));
            if (TextUtils.isEmpty(posId)) {
                posId = altPosId;
            }
        } catch (Throwable t) {
        }
        if (TextUtils.isEmpty(posId)) {
            posId = defaultPosId;
        }
        if (status == 0 || TextUtils.isEmpty(posId)) {
            callback.result(3);
            return;
        }
        new NativeAdvanceAd(activity, posId, new OverlayAdLoadListener(adManager, callback, activity, posId,
                slotType, width, height, slot)).loadAd();
    }
}
