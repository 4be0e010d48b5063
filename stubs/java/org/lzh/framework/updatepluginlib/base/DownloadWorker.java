// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib), not served. The host of a download
// plug-in: run() calls the subclass's download(url, target), and the progress and completion it
// sends, or the exception it throws, go to the caller's DownloadCallback on the running thread.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.callback.DownloadCallback;

import java.io.File;

public abstract class DownloadWorker implements Runnable {
    private String url;
    private File target;
    private DownloadCallback callback;

    public DownloadWorker setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadWorker setFile(File target) {
        this.target = target;
        return this;
    }

    public DownloadWorker setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    protected abstract void download(String url, File target) throws Exception;

    @Override
    public void run() {
        try {
            if (callback != null) callback.onDownloadStart();
            download(url, target);
        } catch (Throwable t) {
            if (callback != null) callback.onDownloadError(t);
        }
    }

    protected void sendDownloadProgress(long current, long total) {
        if (callback != null) callback.onDownloadProgress(current, total);
    }

    protected void sendDownloadComplete(File file) {
        if (callback != null) callback.onDownloadComplete(file);
    }
}
