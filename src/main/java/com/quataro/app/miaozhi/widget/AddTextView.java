/*
 * Shows one entry of an editable list as either a text field or an image area, using the same
 * add_text_view layout as AddImageView. setAction chooses the mode and stores the listener.
 * setPosition stores the index that both the image-area tap and the delete button report, so the
 * owner must update it whenever the entry moves. mData keeps the image source passed to setmData,
 * which also loads it into the image view through GlideUtils.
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
import com.quataro.app.miaozhi.util.GlideUtils;

public class AddTextView extends LinearLayout {
    EditText mEtContent;
    ImageView mImgPic;
    ImageView mImgDel;
    RelativeLayout mLyImg;
    /**
     * The index sent to the listener stays 0 until setPosition is called.
     */
    int mCurrentPos = 0;

    private Context context;

    private String mData;
    private OnAddImageLisenter onAddImageLisenter;

    /**
     * Text mode is the default until setAction says otherwise. isText() tells the owner whether
     * getTextData or getmData holds the entry's content.
     */
    private boolean isText = true;

    public boolean isText() {
        return isText;
    }

    public AddTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView(context);
    }

    public AddTextView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public void setAction(boolean isText, OnAddImageLisenter onAddImageLisenter) {
        this.isText = isText;
        this.onAddImageLisenter = onAddImageLisenter;
        showUi(isText);
    }

    public void setPosition(int pos) {
        mCurrentPos = pos;
    }

    public String getTextData() {
        return mEtContent.getText().toString();
    }

    public String getmData() {
        return mData;
    }

    public void setmData(String data) {
        mData = data;
        GlideUtils.setImage(mImgPic, data, R.mipmap.ic_image_default);
    }

    public void setTextData(String str) {
        mEtContent.setText(str);
    }


    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.add_text_view, this);
        mEtContent = findViewById(R.id.et_content);
        mImgPic = findViewById(R.id.img);
        mLyImg = findViewById(R.id.ly_img);
        mImgDel = findViewById(R.id.btnDel);

        // Both handlers read mCurrentPos when the click happens, not when they are attached, so
        // later setPosition calls take effect. The listener must already be set by setAction.
        mLyImg.setOnClickListener(v -> {

            // 添加图片
            onAddImageLisenter.addImageAction(mCurrentPos);

        });

        mImgDel.setOnClickListener(v -> {

            // 删除
            onAddImageLisenter.delAction(mCurrentPos);

        });
    }

    private void showUi(boolean isText) {
        if (isText) {
            mLyImg.setVisibility(GONE);
            mEtContent.setVisibility(VISIBLE);

        } else {
            mLyImg.setVisibility(VISIBLE);
            mEtContent.setVisibility(GONE);

        }
    }


    public interface OnAddImageLisenter {
        void addImageAction(int position);

        void delAction(int position);
    }
}
