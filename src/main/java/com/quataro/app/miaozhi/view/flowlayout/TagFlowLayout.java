/*
 * Rebuilds all its child views from a TagAdapter. setAdapter registers a change callback on the
 * adapter and builds once, and each later setSelectedList on that adapter runs the same full
 * rebuild. A rebuild asks the adapter for one view per item and skips null views. It marks a view
 * selected when its position is in the adapter's selection set, and sends taps to the click
 * listener with that item's position.
 */
package com.quataro.app.miaozhi.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. Selected positions are shown with the tag view's selected
 * state; a tap on a tag goes to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /**
     * Null until setAdapter runs; changeAdapter reads it without a check, so a rebuild is only
     * reached after an adapter is set.
     */
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * A copy of the selected positions.
     */
    public Set<Integer> getSelectedList() {
        return mTagAdapter == null ? new HashSet<Integer>() : new HashSet<>(mTagAdapter.getSelected());
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // All views from the previous build are dropped first, so repeated rebuilds never stack
        // duplicate tags.
        removeAllViews();
        Set<Integer> selected = mTagAdapter.getSelected();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            // Captured per iteration so each listener reports its own index; a skipped null view
            // leaves a gap, so positions follow the adapter, not the child order.
            final int position = i;
            tagView.setSelected(selected.contains(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        // The listener's boolean result is not used, and a tap changes no
                        // selection; selection changes only through setSelectedList.
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
