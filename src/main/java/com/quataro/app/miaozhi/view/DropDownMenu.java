package com.quataro.app.miaozhi.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * Drop-down panel shown under an anchor view. The Builder inflates the given layout, hands it to
 * the bind listener (through a ViewHolder) and creates the popup; a tap outside or
 * {@link Builder#dismiss()} closes it.
 */
public class DropDownMenu extends PopupWindow {

    public interface OnBindViewHolder {
        void onBind(ViewHolder holder, Builder builder);
    }

    private DropDownMenu(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /**
     * Looks up views of the inflated layout, caching each by id.
     */
    public static class ViewHolder {
        private final View mItemView;
        private final SparseArray<View> mViews = new SparseArray<>();

        ViewHolder(View itemView) {
            mItemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(@IdRes int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mItemView.findViewById(id);
                mViews.put(id, view);
            }
            return (T) view;
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private int mLayoutId;
        private OnBindViewHolder mOnBindViewHolder;
        private DropDownMenu mMenu;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setView(@LayoutRes int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setOnBindViewHolder(OnBindViewHolder listener) {
            mOnBindViewHolder = listener;
            return this;
        }

        /**
         * Inflates the layout, runs the bind listener on it and returns the popup, not yet shown.
         */
        public DropDownMenu create() {
            View contentView = mActivity.getLayoutInflater().inflate(mLayoutId, null, false);
            mMenu = new DropDownMenu(contentView);
            if (mOnBindViewHolder != null) {
                mOnBindViewHolder.onBind(new ViewHolder(contentView), this);
            }
            return mMenu;
        }

        /**
         * Closes the popup made by create(), if it is showing.
         */
        public void dismiss() {
            if (mMenu != null && mMenu.isShowing()) {
                mMenu.dismiss();
            }
        }
    }
}
