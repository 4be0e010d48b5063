// Stand-in for XPopup 2.x (com.lxj.xpopup), not served: a popup shown in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void applyWindow(Window window) {
        window.setGravity(Gravity.CENTER);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
