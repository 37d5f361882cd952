package com.ixtavio.cmn;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;

public class NativeAdView extends NativeAdvanceContainer {
    public final TextView title;
    public final TextView close;

    public NativeAdView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(activity);
        title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        close = new TextView(activity);
        close.setTextColor(Color.DKGRAY);
        close.setText("X");
        row.addView(title);
        row.addView(close);
        addView(row);
    }

    public void bind(INativeAdvanceData data, View.OnClickListener closeListener) {
        title.setText(data.getTitle());
        close.setOnClickListener(closeListener);
        data.bindToView(getContext(), this, Collections.<View>singletonList(title));
    }
}
