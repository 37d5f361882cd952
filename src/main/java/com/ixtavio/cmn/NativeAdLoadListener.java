package com.ixtavio.cmn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.callback.ResultListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.ixtavio.mobad.model.data.AdItemData;
import com.ixtavio.mobad.model.data.MaterialData;

import java.util.List;

public class NativeAdLoadListener implements INativeAdvanceLoadListener {
    public final AdSdkManager adManager;
    public final Activity activity;
    public final ResultListener callback;
    public final String posId;
    public final int slotType;
    public final int width;
    public final int height;
    public boolean clicked;
    public boolean extended;
    public String adExtra;
    public int bidPrice;

    public NativeAdLoadListener(AdSdkManager adManager, ResultListener callback, Activity activity,
                                String posId, int slotType, int width, int height) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
        this.posId = posId;
        this.slotType = slotType;
        this.width = width;
        this.height = height;
        this.bidPrice = -1;
        this.adExtra = "";
        this.clicked = false;
        this.extended = false;
    }

    public static boolean setClicked(NativeAdLoadListener listener, boolean clicked) {
        listener.clicked = clicked;
        return clicked;
    }

    public static boolean setExtended(NativeAdLoadListener listener, boolean extended) {
        listener.extended = extended;
        return extended;
    }

    @Override
    public void onAdFailed(int errorCode, String message) {
        callback.result(3);
        adManager.report(activity, posId, "", StringUtil.decode(""),
                1, 3, -1, message);
    }

    @Override
    public void onAdSuccess(List<INativeAdvanceData> list) {
        if (list == null || list.size() <= 0) {
            callback.result(3);
            adManager.report(activity, posId, "", StringUtil.decode(""),
                    1, 3, -1, StringUtil.decode(""));
            return;
        }
        final INativeAdvanceData nativeAd = list.get(0);
        try {
            if (nativeAd == null || !nativeAd.isAdValid()) {
                callback.result(3);
                String msg = StringUtil.decode("");
                adManager.report(activity, posId, "", StringUtil.decode(""),
                        3, 3, -1, msg);
                return;
            }

            String title = nativeAd.getTitle();
            AdItemData adItemData = ActivityHelper.getAdItemData(nativeAd);
            if (adItemData != null) {
                MaterialData material = ActivityHelper.getMaterial(adItemData);
                if (material != null) {
                    this.bidPrice = ActivityHelper.getBidPrice(material);
                    this.adExtra = ActivityHelper.getExtra(material);
                }

                ActivityHelper.processAdItem(adItemData);

                if (!AdSdkManager.isPriceAllowed(adManager, this.bidPrice) ||
                    AdSdkManager.isTitleBlocked(adManager, title)) {
                    callback.result(3);
                    adManager.report(activity, posId, title, StringUtil.decode(""),
                            9, 3, -1,
                            StringUtil.decode("") + this.bidPrice);
                    return;
                }
            }

            adManager.releaseAd();

            adManager.activeSlot = adManager.pendingSlot;
            adManager.nativeAdData = nativeAd;

            nativeAd.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onClick() {
                    callback.result(4);
                    if (!clicked) {
                        setClicked(NativeAdLoadListener.this, true);
                        adManager.report(activity, posId, "" + slotType,
                            StringUtil.decode(""), 1, 4, -1,
                            title + StringUtil.decode("") + adExtra);

                        adManager.titleThrottler.throttle(title);

                        if (!TextUtils.isEmpty(adExtra)) {
                            AdSdkManager.handleClickExtra(adManager, activity, posId, title,
                                    adExtra, StringUtil.decode(""), 10000);
                        }

                        if (!extended && adManager.extendEnabled && adManager.extendDelay > 2000) {
                            setExtended(NativeAdLoadListener.this, true);
                            AdSdkManager.scheduleExtend(adManager, activity, adManager.extendDelay);
                        }

                        ImpressionCounter.InstanceHolder.INSTANCE.increment(activity, 9, 4);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    callback.result(3);
                    adManager.report(activity, posId, title, StringUtil.decode(""),
                            1, 3, -1,
                            errorCode + StringUtil.decode("") + message);
                }

                @Override
                public void onShow() {
                    callback.result(1);
                    adManager.report(activity, posId, title, StringUtil.decode(""),
                            1, 1, -1, "" + bidPrice);
                }
            });

            // Bind view with click listener
            NativeAdView nativeView = new NativeAdView(activity);
            nativeView.bind(nativeAd, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adManager.releaseAd();
                    AdSdkManager.deliverResult(adManager, callback, 2);
                }
            });

            // Wrap the view in a container of the requested size
            adManager.adContainer = new NativeAdContainer(activity, width, height);
            adManager.adContainer.setContent(nativeView);
            adManager.activeSlot.addView(adManager.adContainer);
            adManager.nativeAdView = nativeView;
        } catch (Throwable t) {
            callback.result(3);
            String msg = ThrowableUtil.describe(t);
            adManager.report(activity, posId, "", StringUtil.decode(""),
                    1, 3, -1, msg);
        }
    }
}
