package com.quataro.app.miaozhi.callback;

/** Any wheel of a date picker changed. */
public interface OnDialogISelectTimeCallback {
    void onTimeSelectChanged();
}
