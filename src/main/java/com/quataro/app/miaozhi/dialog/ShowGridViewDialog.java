/*
 * Shows a four-column grid of PostBean items in which up to five can be toggled on, then hands the
 * chosen items to a listener. showData stores the list and the listener before show(). initView
 * fills the grid and handles each tap by flipping the bean's checked flag and keeping mSelectList
 * in step with it. The confirm button passes mSelectList to onSure and the cancel button calls
 * onCancel, and each then dismisses the dialog.
 */
package com.quataro.app.miaozhi.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.entity.PostBean;
import com.quataro.app.miaozhi.util.ToastUtil;
import com.quataro.app.miaozhi.view.publish.GridViewTextAdp;

import java.util.ArrayList;
import java.util.List;

public class ShowGridViewDialog extends BaseDialog {

    OnDialogListener onDialogListener;

    public ShowGridViewDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void showData(List<PostBean> datas, OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
        this.mDatas = datas;
        show();

    }

    @Override
    protected void initWindow() {
        initPopWindow();
    }


    @Override
    protected void initView() {
        findId();
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new GridViewTextAdp();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mDatas);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PostBean bean = mAdapter.getItem(position);
            // The bean's own checked flag decides whether a tap selects or deselects.
            // notifyItemChanged redraws just that cell, so its look follows the flag.
            if (!bean.isChecked()) {
                // at most five posts can be selected
                if (mSelectList.size() < 5) {
                    // For example, with four selected, tapping a fifth unchecked item passes 4 < 5
                    // and adds it. A sixth tap then finds size 5 and only shows the toast.
                    bean.setChecked(true);
                    mAdapter.notifyItemChanged(position);
                    mSelectList.add(bean);
                } else {
                    ToastUtil.showShort("最多只能选择5个");
                }
            } else {
                bean.setChecked(false);
                mAdapter.notifyItemChanged(position);
                // Deselecting frees a slot, so after dropping one of five items another can be
                // chosen.
                mSelectList.remove(bean);
            }
        });

    }

    TextView tvTitle;
    TextView tvTips;
    TextView btnCancle;
    TextView btnSure;
    RecyclerView mRecyclerView;

    private GridViewTextAdp mAdapter;
    private List<PostBean> mDatas;
    private Context mContext;
    /**
     * Holds the selected beans in tap order. showData does not clear it.
     */
    private ArrayList<PostBean> mSelectList = new ArrayList<>();

    private void findId() {
        tvTitle = findViewById(R.id.tv_title);
        tvTips = findViewById(R.id.tv_tips);
        btnCancle = findViewById(R.id.btn_cancel);
        mRecyclerView = findViewById(R.id.grid_recyclerview);
        btnSure = findViewById(R.id.btnSure);
        btnCancle.setOnClickListener(this::onViewClick);
        btnSure.setOnClickListener(this::onViewClick);

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onDialogListener.onCancel();
                dismiss();
                break;
            case R.id.btnSure:
                // Passes the dialog's own list object rather than a copy.
                onDialogListener.onSure(mSelectList);
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_gridview;
    }


    public interface OnDialogListener {

        void onCancel();

        void onSure(ArrayList<PostBean> mSelectList);
    }
}
