package com.test.game;

import android.app.Application;

import com.ixtavio.cmn.StringUtil;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameAdManager.getInstance().setup(this, StringUtil.decode(""), StringUtil.decode(""),
                StringUtil.decode(""), StringUtil.decode(""));
    }
}
