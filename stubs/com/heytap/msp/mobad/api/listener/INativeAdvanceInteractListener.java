package com.heytap.msp.mobad.api.listener;

/** Stand-in for the ad SDK's interaction listener. */
public interface INativeAdvanceInteractListener {
    void onClick();

    void onError(int errorCode, String message);

    void onShow();
}
