package com.ixtavio.cmn;

public abstract class AdsReadyCallback {
    public abstract void callback(boolean ready, String text1, String text2, String text3);

    public abstract void doLogin();
}
