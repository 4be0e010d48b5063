package com.quataro.app.miaozhi.callback;

/** The confirmed row of a single-list wheel popup. */
public interface OnDialogSelectListener {
    void onSelect(int position, String item);
}
