package com.quataro.app.miaozhi.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with rounded corners (8dp): a plain colour background from the layout becomes the
 * fill; without one a light grey outline is drawn.
 */
public class QMUIRoundLinearLayout extends LinearLayout {

    public QMUIRoundLinearLayout(Context context) {
        this(context, null);
    }

    public QMUIRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable round = QMUIRoundButton.roundBackground(this, 0xFFE5E5E5, false);
        if (round != null) {
            round.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        }
    }
}
