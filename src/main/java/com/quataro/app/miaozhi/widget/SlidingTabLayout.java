/*
 * Keeps a row of tab labels in step with a ViewPager. setViewPager should be called once the pager
 * has its adapter, because it reads the page count and titles at that moment, builds the tabs and
 * registers the strip as a page listener. While paging, onPageScrolled stores the page and swipe
 * fraction in mCurrentTab and mCurrentOffset. Both scrollToCurrentTab and onDraw read those two
 * fields to place the strip and the indicator bar, while onPageSelected restyles the labels. Taps
 * go through onTabClick, which is the only place the two host listeners are called.
 */
package com.quataro.app.miaozhi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quataro.app.miaozhi.R;

/**
 * Scrollable tab strip bound to a ViewPager. One TextView tab is made per page from the
 * adapter's page titles; the current tab is bold in the primary colour with a short bar under it,
 * and the strip follows the pager while it is swiped.
 * <p>
 * Tapping another tab moves the pager there and calls {@link OnTabSelectListener#onTabSelect};
 * tapping the tab that is already current calls {@link OnTabSelectListener#onTabReselect} and
 * {@link OnTabOnClilkListener#onTabOnClick}. So each tap reaches the hosts once: they open the
 * tab's sub-category drop-down from onTabSelect for a new tab and from onTabOnClick for the
 * current one.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    public interface OnTabOnClilkListener {
        void onTabOnClick(int position);
    }

    /**
     * Colour of unselected tab labels. Selected labels and the indicator bar both use
     * base_primary.
     */
    private static final int NORMAL_COLOR = 0xFF666666;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    private ViewPager mViewPager;
    private OnTabSelectListener mSelectListener;
    private OnTabOnClilkListener mClickListener;
    private int mCurrentTab;
    /**
     * Fraction from 0 to 1 of the swipe from mCurrentTab towards the next tab, as reported by
     * onPageScrolled. It is 0 when the pager is settled or a new pager is bound.
     */
    private float mCurrentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs for this container, since the indicator bar is painted there.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(selectedColor());
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from any earlier pager. Removing before adding on the new pager also keeps the
        // strip from being registered twice when the same pager is set again.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        mCurrentTab = viewPager.getCurrentItem();
        mCurrentOffset = 0;
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter yields no tabs, so the strip stays empty and onDraw finds no
        // child to mark.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * mDp);
        for (int i = 0; i < count; i++) {
            // Copied to a final local so that each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // Weight 1 spreads the tabs over the width when they fit; otherwise the strip scrolls.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Styles the tab of the pager's current page right away, before any paging callback
        // arrives.
        updateTabStyles(mCurrentTab);
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnTabOnClilkListener(OnTabOnClilkListener listener) {
        mClickListener = listener;
    }

    /**
     * Compares against the pager's own current item rather than mCurrentTab, because mCurrentTab
     * holds the left page of a swipe in progress.
     */
    private void onTabClick(int position) {
        if (mViewPager == null) {
            return;
        }
        if (mViewPager.getCurrentItem() != position) {
            // The strip's own page callbacks then restyle the labels and move the indicator.
            // onTabSelect is called once the request has been made.
            mViewPager.setCurrentItem(position);
            if (mSelectListener != null) {
                mSelectListener.onTabSelect(position);
            }
        } else {
            if (mSelectListener != null) {
                mSelectListener.onTabReselect(position);
            }
            if (mClickListener != null) {
                mClickListener.onTabOnClick(position);
            }
        }
    }

    private int selectedColor() {
        return ContextCompat.getColor(getContext(), R.color.base_primary);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? selectedColor() : NORMAL_COLOR);
            tab.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setSelected(isSelected);
        }
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        // Centres the tab, shifted by the swipe progress. For example, tab left 300, tab width
        // 100, offset 0.5 and strip width 400 give 300 + 50 - 150 = 200. HorizontalScrollView
        // clamps scrollTo, so a negative x near the first tabs ends at 0.
        int x = tab.getLeft() + (int) (mCurrentOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the visible pair, so the indicator and scroll follow the
        // finger frame by frame. Label colours change only when onPageSelected arrives.
        mCurrentTab = position;
        mCurrentOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabStyles(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        // Draws nothing in the layout editor or when there is no tab for mCurrentTab.
        if (tab == null || isInEditMode()) {
            return;
        }
        // Child lefts are in content coordinates, and the canvas handed to onDraw is already
        // shifted by the scroll, so no scroll offset is subtracted.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Interpolates between tab centres. For example, centres 60 and 180 at offset 0.25 put the
        // bar at 60 + 120 * 0.25 = 90.
        if (next != null && mCurrentOffset > 0) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * mCurrentOffset;
        }
        // The bar is 20dp wide and 3dp tall, ends 2dp above the strip's bottom and has 1.5dp
        // corners.
        float halfWidth = 10 * mDp;
        float bottom = getHeight() - 2 * mDp;
        canvas.drawRoundRect(center - halfWidth, bottom - 3 * mDp, center + halfWidth, bottom, 1.5f * mDp,
                1.5f * mDp, mIndicatorPaint);
    }
}
