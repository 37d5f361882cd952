package com.heytap.msp.mobad.api;

import android.content.Context;

/** Stand-in for the ad SDK's entry point: it only remembers that it was initialised. */
public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    public volatile boolean initialised;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, InitParams params) {
        initialised = true;
    }
}
