package com.ixtavio.cmn;

public interface iiu4e28u4e28LL {
    void callback(boolean show, String text1, String text2);
}
