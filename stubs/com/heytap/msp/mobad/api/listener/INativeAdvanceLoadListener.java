package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

/** Stand-in for the ad SDK's load listener. */
public interface INativeAdvanceLoadListener {
    void onAdFailed(int errorCode, String message);

    void onAdSuccess(List<INativeAdvanceData> list);
}
