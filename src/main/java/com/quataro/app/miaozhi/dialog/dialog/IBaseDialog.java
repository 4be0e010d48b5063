/*
 * Shows a dialog whose whole look comes from its Builder. Each Builder.show() call makes and shows
 * a new dialog, so one Builder can open several. onCreate inflates the layout, sizes and places
 * the window from the builder's values, and only then hands the inflated root to the build
 * listener.
 */
package com.quataro.app.miaozhi.dialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog built from a layout by its Builder: the window is screenWidthP of the screen wide, placed
 * by gravity, dims what is behind by windowBackgroundP, and the build listener wires up the views.
 */
public class IBaseDialog extends Dialog implements IDialog {
    private final Builder builder;

    /**
     * Private, so a dialog can only be made through Builder.show().
     */
    private IBaseDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView; Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(builder.layoutRes, null);
        setContentView(view);
        setCanceledOnTouchOutside(builder.cancelableOutSide);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // A positive fraction scales the screen width, e.g. 0.8f on a 1080-pixel-wide screen
            // gives 864 pixels; zero or a negative value leaves the width to the content.
            params.width = builder.screenWidthP > 0
                    ? (int) (getContext().getResources().getDisplayMetrics().widthPixels * builder.screenWidthP)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = builder.gravity;
            // dimAmount only takes effect with FLAG_DIM_BEHIND set, which the next line adds for
            // every dialog.
            params.dimAmount = builder.dimAmount;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (builder.animStyle != 0) {
                window.setWindowAnimations(builder.animStyle);
            }
            // Written back so the changed width, height, gravity and dim amount apply to the
            // window.
            window.setAttributes(params);
        }
        if (builder.buildListener != null) {
            // Called last, after the window is set up, so the listener can find and wire views in
            // the inflated root.
            builder.buildListener.onBuildChildView(this, view, builder.layoutRes);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private float screenWidthP;
        /**
         * Defaults: half dimming, closing on an outside touch, centred.
         */
        private float dimAmount = 0.5f;
        private int animStyle;
        private boolean cancelableOutSide = true;
        private int gravity = Gravity.CENTER;
        private IDialog.OnBuildListener buildListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Width as a fraction of the screen width (1f = full width). */
        public Builder setScreenWidthP(float screenWidthP) {
            this.screenWidthP = screenWidthP;
            return this;
        }

        /** Dim amount of the background, 0f (none) to 1f (black). */
        public Builder setWindowBackgroundP(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /** Window animation style; 0 keeps the default. */
        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setCancelableOutSide(boolean cancelableOutSide) {
            this.cancelableOutSide = cancelableOutSide;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setBuildChildListener(IDialog.OnBuildListener buildListener) {
            this.buildListener = buildListener;
            return this;
        }

        public IBaseDialog show() {
            IBaseDialog dialog = new IBaseDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
