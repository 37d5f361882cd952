package com.ixtavio.cmn;

import android.app.Activity;

public class ActivityTracker {
    public static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
