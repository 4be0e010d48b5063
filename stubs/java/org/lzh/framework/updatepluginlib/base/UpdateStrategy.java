// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib), not served: the plug-in deciding
// which dialogs an update shows and whether it installs by itself.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateStrategy {
    public abstract boolean isShowUpdateDialog(Update update);

    public abstract boolean isAutoInstall();

    public abstract boolean isShowDownloadDialog();
}
