// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), not served: a banner that hands its pages
// to an androidx ViewPager2 and shows an indicator at the bottom centre. It pages by swipe only
// (no auto-turning), so the current pager is the ViewPager2's current item.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends RelativeLayout {
    private final ViewPager2 viewPager;
    private Indicator indicator;
    private RecyclerView.Adapter observed;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateIndicator();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateIndicator();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateIndicator();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (observed != null) observed.unregisterAdapterDataObserver(observer);
        observed = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        viewPager.setAdapter(adapter);
        updateIndicator();
    }

    public RecyclerView.Adapter getAdapter() {
        return viewPager.getAdapter();
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) removeView(this.indicator.getView());
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        // Placement is fixed in this stub, whereas the library's Indicator supplies its own layout
        // params through getParams, which this stub's Indicator lacks.
        addView(indicator.getView(), params);
        updateIndicator();
        return this;
    }

    public int getCurrentPager() {
        return viewPager.getCurrentItem();
    }

    private void updateIndicator() {
        if (indicator == null) return;
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        indicator.initIndicatorCount(adapter == null ? 0 : adapter.getItemCount());
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
