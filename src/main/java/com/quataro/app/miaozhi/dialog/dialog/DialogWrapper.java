/*
 * Holds one dialog builder for the queue; the manager reads it only when the wrapper reaches the
 * front, so setDialog before then changes what is shown.
 */
package com.quataro.app.miaozhi.dialog.dialog;

public class DialogWrapper {
    private IBaseDialog.Builder dialog;

    public DialogWrapper(IBaseDialog.Builder dialog) {

        this.dialog = dialog;

    }

    public IBaseDialog.Builder getDialog() {
        return dialog;
    }

    public void setDialog(IBaseDialog.Builder dialog) {
        this.dialog = dialog;
    }
}
