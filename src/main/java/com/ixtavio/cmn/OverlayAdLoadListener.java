package com.ixtavio.cmn;

import android.app.Activity;
import android.view.ViewGroup;

import com.callback.ResultListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public class OverlayAdLoadListener extends NativeAdLoadListener {
    public final ViewGroup slot;

    public OverlayAdLoadListener(AdSdkManager adManager, ResultListener callback, Activity activity,
                                 String posId, ViewGroup slot) {
        this(adManager, callback, activity, posId, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, slot);
    }

    public OverlayAdLoadListener(AdSdkManager adManager, ResultListener callback, Activity activity,
                                 String posId, int slotType, int width, int height, ViewGroup slot) {
        super(adManager, callback, activity, posId, slotType, width, height);
        this.slot = slot;
    }

    @Override
    public void onAdSuccess(List<INativeAdvanceData> list) {
        adManager.pendingSlot = slot;
        super.onAdSuccess(list);
    }
}
