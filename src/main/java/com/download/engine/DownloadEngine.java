package com.download.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.download.engine.task.DownloadTask;
import com.ixtavio.cmn.DownloadDispatcher;
import com.ixtavio.cmn.FileMapCache;
import com.ixtavio.cmn.TaskRequest;

import java.io.File;

public class DownloadEngine {
    public final FileMapCache fileCache;
    public final File cacheDir;
    public final DownloadDispatcher dispatcher;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadEngine(Context context) {
        this.fileCache = new FileMapCache(context);
        this.cacheDir = new File(context.getCacheDir(), "downloads");
        this.dispatcher = new DownloadDispatcher(this);
    }

    public void download(String url, Object payload, DownloadListener listener, int timeout) {
        dispatcher.enqueue(new DownloadTask(this, url, new TaskRequest(payload, timeout), listener));
    }
}
