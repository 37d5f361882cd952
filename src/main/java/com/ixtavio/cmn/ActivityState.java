package com.ixtavio.cmn;

import android.app.Activity;

public class ActivityState {
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
