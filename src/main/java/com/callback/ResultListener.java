package com.callback;

public interface ResultListener {
    void result(int code);
}
