package com.ixtavio.cmn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.callback.ResultListener;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;

import org.json.JSONObject;

public class AdResponseHandler implements AdSdkManager.ConfigCallback {
    public final AdSdkManager adManager;
    public final ResultListener callback;
    public final String defaultPosId;
    public final String adType;
    public final Activity activity;

    public AdResponseHandler(AdSdkManager adManager, ResultListener callback,
                             String defaultPosId, String adType, Activity activity) {
        this.adManager = adManager;
        this.callback = callback;
        this.defaultPosId = defaultPosId;
        this.adType = adType;
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                callback.result(3);
                return;
            }

            JSONObject json = new JSONObject(result);
            int status = json.optInt(StringUtil.decode(""));
            String altPosId = json.optString(StringUtil.decode(""));
            String posId = json.optString(StringUtil.decode(""));
            if (!TextUtils.isEmpty(posId)) {
                altPosId = posId;
            }

            if (TextUtils.isEmpty(altPosId)) {
                altPosId = defaultPosId;
            }

            PosIdPool pool = adManager.primaryPosIds;
            if (StringUtil.decode("").equals(adType)) {
                pool = adManager.secondaryPosIds;
            }

            if (!TextUtils.isEmpty(altPosId)) {
                pool.update(altPosId);
            }

            PosIdPool.Entry selected = pool.select();
            String selectedPosId = altPosId;
            if (selected != null) {
                selectedPosId = selected.posId;
            }

            if (status == 0 || TextUtils.isEmpty(altPosId)) {
                callback.result(3);
                if (status != 0) {
                    adManager.report(activity, "", "", adType, -1,
                        3, -1, StringUtil.decode(""));
                }
            } else if (StringUtil.decode("").equals(adType)) {
                adManager.loadAd(activity, selectedPosId, callback);
            } else if (StringUtil.decode("").equals(adType)) {
                adManager.releaseAdvanceAd();
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                NativeAdvanceAd advanceAd = new NativeAdvanceAd(activity, selectedPosId,
                        new OverlayAdLoadListener(adManager, callback, activity, selectedPosId, decorView));
                adManager.nativeAdvanceAd = advanceAd;
                advanceAd.loadAd();
            } else {
                AdSdkManager.deliverResult(adManager, callback, 3);
            }
        } catch (Throwable t) {
            AdSdkManager.deliverResult(adManager, callback, 3);
        }
    }
}
