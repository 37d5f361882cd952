package com.ixtavio.cmn;

import com.download.engine.task.DownloadTask;

public class ActionRunnable implements Runnable {
    public final DownloadTask target;
    public final int resultCode;
    public final int resultValue;

    public ActionRunnable(DownloadTask target, int resultCode, int resultValue) {
        this.target = target;
        this.resultCode = resultCode;
        this.resultValue = resultValue;
    }

    @Override
    public void run() {
        DownloadTask task = this.target;
        task.listener.dispatch(task.url, ((TaskRequest) task.request).getPayload(),
                this.resultCode, this.resultValue);
    }
}
