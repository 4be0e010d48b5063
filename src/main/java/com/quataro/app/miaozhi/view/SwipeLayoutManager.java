package com.quataro.app.miaozhi.view;

/**
 * Keeps the SwipeLayout row that was opened last, so only one row is open at a time and the
 * owner can close it after acting on its menu.
 */
public class SwipeLayoutManager {

    private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();

    private SwipeLayout mSwipeLayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstence() {
        return INSTANCE;
    }

    /**
     * The row opened last (it may have been closed since; closing it again does nothing), or null
     * when no row was opened yet.
     */
    public SwipeLayout getSwipeLayout() {
        return mSwipeLayout;
    }

    /**
     * Called by a row that starts opening: any other open row is closed first.
     */
    void setOpening(SwipeLayout layout) {
        if (mSwipeLayout != null && mSwipeLayout != layout) {
            mSwipeLayout.close(true);
        }
        mSwipeLayout = layout;
    }
}
