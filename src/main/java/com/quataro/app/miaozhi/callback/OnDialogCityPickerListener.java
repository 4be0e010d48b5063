package com.quataro.app.miaozhi.callback;

import android.view.View;

/** CustomCityPickerPopup: onCityChange while the wheels scroll, onCityConfirm on confirm. */
public interface OnDialogCityPickerListener {
    void onCityConfirm(String province, String city, String area, View v);

    void onCityChange(String province, String city, String area);
}
