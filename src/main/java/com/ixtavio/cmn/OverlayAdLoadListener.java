package com.ixtavio.cmn;

import android.app.Activity;
import android.view.ViewGroup;

import com.callback.ResultListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public class OverlayAdLoadListener extends NativeAdLoadListener {
    public final ViewGroup decorView;

    public OverlayAdLoadListener(AdSdkManager adManager, ResultListener callback, Activity activity,
                                 String posId, ViewGroup decorView) {
        super(adManager, callback, activity, posId, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.decorView = decorView;
    }

    @Override
    public void onAdSuccess(List<INativeAdvanceData> list) {
        adManager.pendingSlot = decorView;
        super.onAdSuccess(list);
    }
}
