package com.quataro.app.miaozhi.callback;

import android.view.View;

import java.util.Date;

/** CustomTimePickerPopup: onTimeChanged while the wheels scroll, onTimeConfirm on confirm. */
public interface OnDialogTimePickerListener {
    void onTimeChanged(Date date);

    void onTimeConfirm(Date date, View view);
}
