package com.quataro.app.miaozhi.callback;

/** Called by a popup from onCreate once its views are found. */
public interface OnDialogCreateFinish {
    void onViewInit();
}
