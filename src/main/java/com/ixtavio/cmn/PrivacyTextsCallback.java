package com.ixtavio.cmn;

public interface PrivacyTextsCallback {
    void callback(boolean show, String text1, String text2);
}
