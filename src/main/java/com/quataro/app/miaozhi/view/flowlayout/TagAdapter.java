package com.quataro.app.miaozhi.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout, one per data item, and the positions shown as
 * selected. A null data array means no tags.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private final Set<Integer> mSelected = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(T[] datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(datas));
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    int getCount() {
        return mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    Set<Integer> getSelected() {
        return mSelected;
    }

    /**
     * Replaces the selection with positions and redraws the tags.
     */
    public void setSelectedList(Set<Integer> positions) {
        mSelected.clear();
        if (positions != null) {
            mSelected.addAll(positions);
        }
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * The view for item t at position; a null view leaves the position out.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
