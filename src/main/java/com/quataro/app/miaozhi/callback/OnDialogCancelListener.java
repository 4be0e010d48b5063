package com.quataro.app.miaozhi.callback;

import com.lxj.xpopup.interfaces.OnCancelListener;

/** Cancel button of the app's popups; also usable as XPopup's OnCancelListener. */
public interface OnDialogCancelListener extends OnCancelListener {
}
