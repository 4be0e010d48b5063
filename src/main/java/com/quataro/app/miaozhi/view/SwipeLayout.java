/*
 * Scrolls the whole layout horizontally instead of moving its children: scrollX 0 shows the
 * content, and scrollX equal to the menu width shows the menu. onInterceptTouchEvent and
 * onTouchEvent share the down position, the scroll at down and the dragging flag, so a horizontal
 * drag can be taken from a child mid-gesture and continued here. Releases settle through
 * scrollToX, whose OverScroller animation is stepped by computeScroll.
 */
package com.quataro.app.miaozhi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.quataro.app.miaozhi.myinterface.OnSwipeClickListenner;

/**
 * Swipe-to-reveal row. The first child is the row content and fills the layout; the second child
 * (the menu, e.g. a delete button) is laid out to its right and shown by swiping left. A tap on
 * the content of a closed row goes to the swipe click listener; a tap on an open row closes it.
 * Only one row is open at a time (SwipeLayoutManager).
 */
public class SwipeLayout extends FrameLayout {

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private OnSwipeClickListenner mSwipeClickListener;
    private float mDownX;
    private float mDownY;
    /**
     * The scrollX at the down event, so a drag that starts on an open row moves relative to where
     * the row already is.
     */
    private int mDownScroll;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeClickListener(OnSwipeClickListenner listener) {
        mSwipeClickListener = listener;
    }

    /**
     * Hides the menu again, sliding when animate is true and at once otherwise.
     */
    public void close(boolean animate) {
        scrollToX(0, animate);
    }

    private void open() {
        SwipeLayoutManager.getInstence().setOpening(this);
        scrollToX(menuWidth(), true);
    }

    private int menuWidth() {
        View menu = getChildAt(1);
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    private void scrollToX(int x, boolean animate) {
        // Any running slide is stopped first, so it cannot keep overwriting the new target in
        // computeScroll.
        mScroller.abortAnimation();
        if (animate && getScrollX() != x) {
            // Slides from the current offset over 200 ms. Without animation, or when already at x,
            // it jumps straight there.
            mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
            postInvalidateOnAnimation();
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row scrolled out of a list comes back closed when it is reused.
        close(false);
        super.onDetachedFromWindow();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getChildAt(0);
        View menu = getChildAt(1);
        if (content == null || menu == null) {
            return;
        }
        int width = right - left;
        content.layout(0, 0, width, content.getMeasuredHeight());
        // The menu sits just past the right edge, outside the visible width, until the layout is
        // scrolled.
        menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        // If the menu shrank or went GONE while the row was open, scrollX is pulled back so that
        // no empty space shows.
        if (getScrollX() > menuWidth()) {
            scrollTo(menuWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScroll = getScrollX();
                mDragging = false;
                // A new touch stops any slide in progress, so the drag continues from where the
                // row is.
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A drag starts only once the finger has moved past the touch slop, more sideways than
        // vertically, and only if a visible menu has width; vertical moves are left to the parent
        // list. Once a drag starts, the parent may no longer intercept, and any other open row is
        // closed.
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && menuWidth() > 0) {
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            SwipeLayoutManager.getInstence().setOpening(this);
        }
        return mDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScroll = getScrollX();
                mDragging = false;
                mScroller.abortAnimation();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev)) {
                    // Moving the finger left raises scrollX. With a 200 px menu and a drag started
                    // at 0, moving 150 px left gives x = 150; moving right is clamped at 0.
                    int x = (int) (mDownScroll - (ev.getX() - mDownX));
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Past half the menu width the row snaps open: with a 200 px menu, 101 opens
                    // and 100 closes.
                    if (getScrollX() > menuWidth() / 2) {
                        open();
                    } else {
                        close(true);
                    }
                } else if (getScrollX() > 0) {
                    close(true);
                } else if (mSwipeClickListener != null) {
                    mSwipeClickListener.onClickSwipe();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends closed, whatever its offset.
                if (mDragging) {
                    close(true);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
