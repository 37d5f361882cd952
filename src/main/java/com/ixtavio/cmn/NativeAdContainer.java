package com.ixtavio.cmn;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Activity activity, int width, int height) {
        super(activity);
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void setContent(View view) {
        removeAllViews();
        addView(view);
    }
}
