package com.quataro.app.miaozhi.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in a rounded box (8dp corners) instead of the underline: a plain colour background
 * from the layout becomes the fill, otherwise a light grey outline is drawn.
 */
public class QMUIRoundEditEext extends AppCompatEditText {

    public QMUIRoundEditEext(Context context) {
        this(context, null);
    }

    public QMUIRoundEditEext(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable round = QMUIRoundButton.roundBackground(this, 0xFFE5E5E5, true);
        if (round != null) {
            round.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        }
    }
}
