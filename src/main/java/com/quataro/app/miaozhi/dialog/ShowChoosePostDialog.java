/*
 * Shows a four-column grid of PostBean items and reports a single tapped item to a listener.
 * showData stores the list and the listener and then calls show(). initView builds the grid from
 * the stored list, so the list must be assigned before the views are built.
 */
package com.quataro.app.miaozhi.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.entity.PostBean;
import com.quataro.app.miaozhi.view.publish.GridViewTextAdp;

import java.util.List;

public class ShowChoosePostDialog extends BaseDialog {

    OnDialogListener onDialogListener;

    public ShowChoosePostDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void showData(List<PostBean> datas, OnDialogListener onDialogListener) {
        this.mDatas = datas;
        this.onDialogListener = onDialogListener;
        show();
    }

    @Override
    protected void initWindow() {
        initPopWindow();
    }

    RecyclerView mRecyclerView;
    private GridViewTextAdp mAdapter;

    private List<PostBean> mDatas;
    private Context mContext;

    @Override
    protected void initView() {
        findId();
        // Four items per row, so a list of ten posts lays out as rows of 4, 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new GridViewTextAdp();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(mDatas);
        // Each tap reports its item straight away. This handler does not dismiss the dialog, so
        // tapping again calls onSure again.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PostBean postBean = mAdapter.getItem(position);
            onDialogListener.onSure(postBean);
        });
    }

    private void findId() {
        mRecyclerView = findViewById(R.id.grid_recyclerview);
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_choose_post;
    }


    public interface OnDialogListener {

        void onSure(PostBean postBean);

        void onCancel();
    }
}
