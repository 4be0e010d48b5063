/*
 * Update strategy that returns true for all three questions, so the update and download dialogs
 * are shown for any update and auto-install is requested.
 */
package com.quataro.app.miaozhi.update;

import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;

public class SetingDialogShowStrategy extends UpdateStrategy {
    @Override
    public boolean isShowUpdateDialog(Update update) {
        return true;
    }

    @Override
    public boolean isAutoInstall() {
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }
}
