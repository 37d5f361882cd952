/*
 * Launch screen that hands ads to the GameAdManager singleton: onCreate sets it up here, and
 * onBackPressed skips super so confirmExit alone decides whether to finish.
 */
package com.test.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameAdManager.getInstance().initActivity(this, Gravity.BOTTOM, 0);
    }

    @Override
    public void onBackPressed() {
        GameAdManager.getInstance().confirmExit(this);
    }
}
