package com.quataro.app.miaozhi.callback;

import com.lxj.xpopup.interfaces.OnConfirmListener;

/** Confirm button of the app's popups; also usable as XPopup's OnConfirmListener. */
public interface OnDialogConfirmListener extends OnConfirmListener {
}
