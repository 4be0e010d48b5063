/*
 * Inflates the add_tag_view layout into itself and shows one tag name in its text view, which
 * setData replaces.
 */
package com.quataro.app.miaozhi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataro.app.miaozhi.R;

public class AddTagsView extends LinearLayout {

    TextView mTvTag;


    public AddTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddTagsView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.add_tag_view, this);
        mTvTag = findViewById(R.id.tv_tag);


    }

    /**
     * Each call overwrites the previous name, and nothing is read back from the view.
     */
    public void setData(String name) {
        mTvTag.setText(name);
    }

}
