package com.ixtavio.cmn;

import android.app.Activity;

public interface ActivityResumedCallback {
    void callback(Activity activity);
}
