package com.quataro.app.miaozhi.myinterface;

/** A tap on a SwipeLayout row that is not a swipe. */
public interface OnSwipeClickListenner {
    void onClickSwipe();
}
