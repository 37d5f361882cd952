package com.ixtavio.cmn;

public class llu4e28L1ii {
    private static final llu4e28L1ii instance = new llu4e28L1ii();

    public int ԫ;
    public boolean ԩ;

    public static llu4e28L1ii Ϳ() {
        return instance;
    }
}
