package com.quataro.app.miaozhi.callback;

/** The two dates ("yyyy-M-d") confirmed in CustomDoubleTimePickerPopup. */
public interface OnDialogDoubleDateConfirmListener {
    void onConfirm(String firstTime, String secondTime);
}
