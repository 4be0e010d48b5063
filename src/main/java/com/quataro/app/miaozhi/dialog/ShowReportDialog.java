/*
 * Shows a dialog with a text field for a report reason plus confirm and cancel buttons. It
 * forwards the typed text or the cancellation to a listener that showData sets before show().
 */
package com.quataro.app.miaozhi.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataro.app.miaozhi.R;

public class ShowReportDialog extends BaseDialog {

    OnDialogListener onDialogListener;

    public ShowReportDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void showData(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
        show();
    }

    @Override
    protected void initWindow() {

    }

    TextView mBtnSure;
    TextView mBtnCancle;
    EditText mEtReason;
    private Context mContext;

    @Override
    protected void initView() {
        findId();
    }

    private void findId() {
        mEtReason = findViewById(R.id.et_reason);
        mBtnCancle = findViewById(R.id.btn_cancle);
        mBtnSure = findViewById(R.id.btn_sure);
        // Sends the field's current text, which is an empty string when nothing was typed. No
        // trimming or check happens here.
        mBtnSure.setOnClickListener(view -> {
            onDialogListener.onSure(mEtReason.getText().toString());
        });
        // Neither handler calls dismiss(), so the dialog stays shown after either callback unless
        // it is dismissed elsewhere.
        mBtnCancle.setOnClickListener(view -> {
            onDialogListener.onCancel();
        });
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_input_report_reason;
    }


    public interface OnDialogListener {

        void onSure(String reason);

        void onCancel();
    }
}
