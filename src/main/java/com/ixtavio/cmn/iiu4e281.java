package com.ixtavio.cmn;

public abstract class iiu4e281 {
    public abstract void callback(boolean ready, String text1, String text2, String text3);

    public abstract void doLogin();
}
