// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served: the chosen indices of an
// options picker (0 for the levels it does not have).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
