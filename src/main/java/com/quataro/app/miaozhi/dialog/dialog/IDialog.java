/*
 * Minimal dialog contract, plus callback interfaces for clicks, item clicks by position,
 * dismissal, and binding a built child view together with its layout resource.
 */
package com.quataro.app.miaozhi.dialog.dialog;

import android.content.Context;
import android.view.View;

public interface IDialog {

    interface OnClickListener {
        void onClick(IDialog dialog);
    }

    interface OnBuildClickListener {
        void onBuildClick(IDialog dialog,int position);
    }

    interface OnDismissListener {
        void onDismiss(IDialog dialog);
    }

    interface OnBuildListener {
        void onBuildChildView(IDialog dialog, View view, int layoutRes);
    }


    void dismiss();



    Context getContext();
}
