package com.ixtavio.cmn;

import android.app.Activity;

public class Lil {
    public static Activity currentActivity;

    public static Activity ԩ() {
        return currentActivity;
    }
}
