/*
 * Lays out two text views from the base_two_horizontal_text_sequenc layout, one on the left and
 * one on the right. The left text can come from the leftText XML attribute or from setLeftText.
 * The right text and its color can only be set from code.
 */
package com.quataro.app.miaozhi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataro.app.miaozhi.R;

public class BaseTwoHorizontalTextView extends LinearLayout {

    private TextView tv_left_text, tv_right_text;

    public BaseTwoHorizontalTextView(Context context) {
        // The shorter constructors chain down to the three-argument one, so inflation and
        // attribute reading run once whichever constructor is used.
        this(context, null);
    }

    public BaseTwoHorizontalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTwoHorizontalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before attributes are read, because the leftText case writes
        // into tv_left_text.
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.baseTwoHorizontalTextView, defStyleAttr, 0);
        // getIndexCount counts only the attributes actually set, so with no leftText the loop does
        // nothing and the left text is left untouched.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // Only leftText is read; all other indexes are ignored.
                case R.styleable.baseTwoHorizontalTextView_leftText:
                    tv_left_text.setText(typedArray.getString(attr));
                    break;
            }
        }
        typedArray.recycle();
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.base_two_horizontal_text_sequenc, this);
        tv_left_text = findViewById(R.id.tv_left_text);
        tv_right_text = findViewById(R.id.tv_right_text);
    }

    //设置左边文字
    public void setLeftText(String text) {
        tv_left_text.setText(text);
    }

    //设置右边文字
    public void setRightText(String text) {
        tv_right_text.setText(text);
    }

    //设置右边文本颜色
    public void setRightTextColor(int color) {
        // Expects a color resource id, not a color value, because ContextCompat.getColor resolves
        // the id before it is applied.
        tv_right_text.setTextColor(ContextCompat.getColor(getContext(), color));
    }
}
