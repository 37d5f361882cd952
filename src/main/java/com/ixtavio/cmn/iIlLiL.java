package com.ixtavio.cmn;

import android.app.Activity;

public class iIlLiL {
    public static void Ϳ(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
