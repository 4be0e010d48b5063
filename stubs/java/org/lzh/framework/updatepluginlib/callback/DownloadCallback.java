// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib), not served: what a DownloadWorker
// reports to its caller.
package org.lzh.framework.updatepluginlib.callback;

import java.io.File;

public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadProgress(long current, long total);

    void onDownloadComplete(File file);

    void onDownloadError(Throwable t);
}
