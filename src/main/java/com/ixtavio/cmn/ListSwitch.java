package com.ixtavio.cmn;

public class ListSwitch {
    private static final ListSwitch instance = new ListSwitch();

    public int count;
    public boolean enabled;

    public static ListSwitch getInstance() {
        return instance;
    }
}
