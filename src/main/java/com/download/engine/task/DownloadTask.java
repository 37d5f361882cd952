package com.download.engine.task;

import com.download.engine.DownloadEngine;
import com.download.engine.DownloadListener;
import com.ixtavio.cmn.ActionRunnable;
import com.ixtavio.cmn.TaskRequest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloadTask implements Runnable {
    public final DownloadEngine engine;
    public final String url;
    public final Object request;
    public final DownloadListener listener;

    public DownloadTask(DownloadEngine engine, String url, Object request, DownloadListener listener) {
        this.engine = engine;
        this.url = url;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        int code = 3;
        int value = 0;
        try {
            File file = engine.fileCache.getFile(url);
            if (file == null || !file.exists()) {
                engine.cacheDir.mkdirs();
                file = File.createTempFile("download", null, engine.cacheDir);
                int timeout = ((TaskRequest) request).timeout;
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                try (InputStream in = connection.getInputStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    file.delete();
                    throw e;
                }
                engine.fileCache.put(url, file.getPath());
            }
            code = 1;
            value = (int) file.length();
        } catch (Throwable t) {
        }
        engine.handler.post(new ActionRunnable(this, code, value));
    }
}
