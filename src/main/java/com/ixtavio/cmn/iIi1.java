package com.ixtavio.cmn;

import android.app.Activity;

public class iIi1 {
    public static boolean Ϳ(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
