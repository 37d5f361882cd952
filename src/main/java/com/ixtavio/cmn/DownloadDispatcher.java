package com.ixtavio.cmn;

import com.download.engine.DownloadEngine;
import com.download.engine.task.DownloadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadDispatcher {
    public final DownloadEngine engine;
    public ExecutorService localExecutor;
    public ExecutorService networkExecutor;

    public DownloadDispatcher(DownloadEngine engine) {
        this.engine = engine;
    }

    public synchronized void prepare() {
        if (localExecutor == null) {
            localExecutor = Executors.newSingleThreadExecutor();
            networkExecutor = Executors.newFixedThreadPool(2);
        }
    }

    public void enqueue(DownloadTask task) {
        new FileCheckRunnable(this, task).run();
    }
}
