package com.ixtavio.cmn;

import com.download.engine.task.DownloadTask;

import java.io.File;

public class FileCheckRunnable implements Runnable {
    public final DownloadDispatcher manager;
    public final DownloadTask task;

    public FileCheckRunnable(DownloadDispatcher manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        File file = this.manager.engine.fileCache.getFile(this.task.url);
        boolean exists = file != null && file.exists();
        this.manager.prepare();
        if (exists) {
            this.manager.localExecutor.execute(this.task);
        } else {
            this.manager.networkExecutor.execute(this.task);
        }
    }
}
