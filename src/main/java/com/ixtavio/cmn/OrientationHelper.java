package com.ixtavio.cmn;

import android.app.Activity;

public class OrientationHelper {
    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
