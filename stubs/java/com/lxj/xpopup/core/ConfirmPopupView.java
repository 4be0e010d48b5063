// Stand-in for XPopup 2.x (com.lxj.xpopup), not served: the popup of XPopup.Builder.asConfirm, with
// title, content, cancel and confirm built in code. The bound layout id is accepted; the views are
// the stand-in's own.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    public TextView tvTitle, tvContent, tvCancel, tvConfirm;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content,
                            CharSequence cancelText, CharSequence confirmText,
                            final OnConfirmListener confirmListener, final OnCancelListener cancelListener,
                            boolean isHideCancel) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);

        tvTitle = text(context, title, 18, Color.parseColor("#222222"));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvContent = text(context, content, 15, Color.parseColor("#555555"));
        tvContent.setPadding(0, pad / 2, 0, pad);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        tvCancel = text(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 16, Color.parseColor("#999999"));
        tvConfirm = text(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, 16, Color.parseColor("#1E88E5"));
        tvCancel.setVisibility(isHideCancel ? GONE : VISIBLE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        for (TextView b : new TextView[]{tvCancel, tvConfirm}) {
            b.setPadding(pad, pad / 2, pad, pad / 2);
            buttons.addView(b);
        }
        box.addView(tvTitle);
        box.addView(tvContent);
        box.addView(buttons);
        addView(box);

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onConfirm();
                // This stub always dismisses after the confirm callback, while XPopup's
                // ConfirmPopupView dismisses there only when the builder's autoDismiss is on.
                dismiss();
            }
        });
    }

    private static TextView text(Context context, CharSequence text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }
}
