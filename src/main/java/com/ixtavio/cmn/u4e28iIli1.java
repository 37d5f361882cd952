package com.ixtavio.cmn;

import android.app.Activity;

public interface u4e28iIli1 {
    void callback(Activity activity);
}
