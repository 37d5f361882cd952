package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.ixtavio.mobad.model.data.AdItemData;
import com.ixtavio.mobad.model.data.MaterialData;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ad loader: there is no ad network. loadAd answers on the main
 * looper with one ad made from the pos id (its title is the pos id, its bid price the pos id's
 * number, 0 when it is none), or fails when the SDK was not initialised or there is no pos id.
 */
public class NativeAdvanceAd {
    private final String posId;
    private final INativeAdvanceLoadListener listener;
    private boolean destroyed;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!MobAdManager.getInstance().initialised) {
                    listener.onAdFailed(1, "not initialised");
                } else if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(2, "no pos id");
                } else {
                    listener.onAdSuccess(Collections.<INativeAdvanceData>singletonList(new Data(posId)));
                }
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }

    static class Data implements INativeAdvanceData {
        private final String title;
        private final AdItemData adItemData = new AdItemData();
        private INativeAdvanceInteractListener interactListener;
        private boolean shown;

        Data(String posId) {
            title = posId;
            int price = 0;
            try {
                price = Integer.parseInt(posId.trim());
            } catch (NumberFormatException e) {
            }
            adItemData.getMaterialDataList().add(new MaterialData(price, ""));
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isAdValid() {
            return true;
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            interactListener = listener;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interactListener != null) {
                            interactListener.onClick();
                        }
                    }
                });
            }
            if (container.isAttachedToWindow()) {
                show();
            } else {
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        show();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }

        private void show() {
            if (!shown && interactListener != null) {
                shown = true;
                interactListener.onShow();
            }
        }

        @Override
        public void release() {
            interactListener = null;
        }
    }
}
