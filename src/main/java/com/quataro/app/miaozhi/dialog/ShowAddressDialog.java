/*
 * Shows a dialog from the dialog_show_address layout that offers one call action and two cancel
 * controls. showData stores the listener and then calls show(). initView wires the three clickable
 * views to onViewClick, which reports the choice to the listener and then dismisses the dialog.
 */
package com.quataro.app.miaozhi.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quataro.app.miaozhi.R;

public class ShowAddressDialog extends BaseDialog {

    OnDialogListener onDialogListener;

    public ShowAddressDialog(Context context) {
        super(context);
    }

    public void showData(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
        show();
    }

    @Override
    protected void initView() {
        findId();
    }

    TextView tvTitle;
    TextView tvPhone;
    TextView tvTips;
    TextView tvCancel;
    TextView btnCancle;

    private void findId() {
        tvTitle = findViewById(R.id.tv_title);
        tvPhone = findViewById(R.id.tv_phone);
        tvTips = findViewById(R.id.tv_tips);
        tvCancel = findViewById(R.id.tv_cancel);
        btnCancle = findViewById(R.id.btnCancle);
        // Both cancel views share one handler, so either id reaches the same onCancel branch
        // below.
        tvCancel.setOnClickListener(this::onViewClick);
        btnCancle.setOnClickListener(this::onViewClick);
        findViewById(R.id.tv_call).setOnClickListener(this::onViewClick);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                // Sends the text the phone view shows at the moment of the tap. There is no null
                // check, so the listener must have been set through showData first.
                onDialogListener.onCall(tvPhone.getText().toString());
                dismiss();
                break;
            case R.id.tv_cancel:
            case R.id.btnCancle:
                onDialogListener.onCancel();
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_show_address;
    }

    @Override
    protected void initWindow() {

    }

    public interface OnDialogListener {

        void onCall(String mobileNo);

        void onCancel();
    }

}
