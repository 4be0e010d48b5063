// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib), not served: an update check with
// the app's plug-ins. The app's update source is not in the project, so a check answers "no update".
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.DownloadWorker;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.callback.CheckCallback;

public class UpdateBuilder {
    private CheckCallback checkCallback;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    // The strategy and worker would only be asked once an update is found.
    public UpdateBuilder setUpdateStrategy(UpdateStrategy strategy) {
        return this;
    }

    public UpdateBuilder setDownloadWorker(Class<? extends DownloadWorker> worker) {
        return this;
    }

    public UpdateBuilder setCheckCallback(CheckCallback callback) {
        this.checkCallback = callback;
        return this;
    }

    public void check() {
        if (checkCallback != null) checkCallback.noUpdate();
    }
}
