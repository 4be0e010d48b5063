/*
 * Inflates the add_text_view layout into itself and shows either its text field or its image area,
 * never both. setAction picks the mode and stores the listener that a tap on the image area
 * reports to. setAction must run before the image area can be tapped, because the click handler
 * calls the listener without checking it.
 */
package com.quataro.app.miaozhi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quataro.app.miaozhi.R;

public class AddImageView extends LinearLayout {
    EditText mEtContent;
    ImageView mImgPic;

    RelativeLayout mLyImg;

    private Context context;

    private OnAddImageLisenter onAddImageLisenter;


    public AddImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        initView(context);
    }

    public AddImageView(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }


    public void setAction(boolean isText, OnAddImageLisenter onAddImageLisenter){
        this.onAddImageLisenter=onAddImageLisenter;
        showUi(isText);
    }


    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views to this layout, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.add_text_view, this);
        mEtContent = findViewById(R.id.et_content);
        mImgPic = findViewById(R.id.img);
        mLyImg = findViewById(R.id.ly_img);

        // Reports the tap with no position, unlike AddTextView.
        mLyImg.setOnClickListener(v -> {

            // 添加图片
            onAddImageLisenter.addImageAction();

        });

    }

    private void showUi(boolean isText) {
        if (isText) {
            // GONE rather than INVISIBLE, so the hidden part takes no space in the layout.
            mLyImg.setVisibility(GONE);
            mEtContent.setVisibility(VISIBLE);

        } else {
            mLyImg.setVisibility(VISIBLE);
            mEtContent.setVisibility(GONE);

        }
    }





    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnAddImageLisenter {
        void addImageAction();
    }
}
