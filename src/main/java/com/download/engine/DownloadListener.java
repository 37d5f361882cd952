package com.download.engine;

public interface DownloadListener {
    void dispatch(String url, Object payload, int code, int value);
}
