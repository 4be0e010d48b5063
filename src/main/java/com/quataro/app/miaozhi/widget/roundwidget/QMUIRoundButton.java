package com.quataro.app.miaozhi.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Capsule-shaped button (corner radius half its height). A plain colour background from the
 * layout becomes the fill; without a background the button is outlined in its text colour. A
 * shape or other drawable set by the layout is kept as it is.
 */
public class QMUIRoundButton extends AppCompatButton {

    private final GradientDrawable mRound;

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        // No theme button style: no minimum size, caps or default background.
        super(context, attrs, 0);
        if (getGravity() == (Gravity.TOP | Gravity.START)) {
            setGravity(Gravity.CENTER);
        }
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        }
        mRound = roundBackground(this, getCurrentTextColor(), false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRound != null) {
            mRound.setCornerRadius(Math.min(w, h) / 2f);
        }
    }

    /**
     * Replaces the view's background with a rounded GradientDrawable and returns it, or returns
     * null and keeps the background when the layout gave a shape (or, unless replaceOther, any
     * drawable that is not a plain colour). A plain colour becomes the fill; no background
     * becomes a 1dp outline in borderColor.
     */
    static GradientDrawable roundBackground(View view, int borderColor, boolean replaceOther) {
        Drawable bg = view.getBackground();
        if (bg instanceof GradientDrawable || (bg != null && !(bg instanceof ColorDrawable) && !replaceOther)) {
            return null;
        }
        GradientDrawable round = new GradientDrawable();
        if (bg instanceof ColorDrawable) {
            round.setColor(((ColorDrawable) bg).getColor());
        } else {
            round.setStroke(Math.max(1, (int) view.getResources().getDisplayMetrics().density), borderColor);
        }
        view.setBackground(round);
        return round;
    }
}
