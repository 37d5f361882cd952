package com.ixtavio.cmn;

public class StringUtil {
    public static String decode(String s) {
        return s;
    }
}
