/*
 * Turns a SeekBar into a slide-to-confirm control. The change listener set in the constructor owns
 * the completed state. Each progress change updates mCompleted and notifies the host only when
 * that state flips, and the end of a drag resets unfinished progress to 0. onTouchEvent limits
 * where a drag may begin to the area around the thumb.
 */
package com.quataro.app.miaozhi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Slide-to-verify bar: the thumb must be dragged from where it is (a tap elsewhere on the track
 * is ignored). Reaching the end calls comple(); leaving the end calls uncomple(). Let go before the
 * end, the thumb springs back to the start.
 */
public class VerifiSeekBar extends AppCompatSeekBar {

    public interface OnSeekbarCompleListenner {
        void comple();

        void uncomple();
    }

    private OnSeekbarCompleListenner mListener;
    private boolean mCompleted;

    public VerifiSeekBar(Context context) {
        this(context, null);
    }

    public VerifiSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Completion means progress has reached max. Because the host is notified only on
                // a flip, moving along the end does not repeat comple().
                boolean completed = progress >= getMax();
                if (completed != mCompleted) {
                    mCompleted = completed;
                    if (mListener != null) {
                        if (completed) {
                            mListener.comple();
                        } else {
                            mListener.uncomple();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs after the drag's last onProgressChanged, so a thumb left at max stays there
                // and anything short of it springs back to 0.
                if (!mCompleted) {
                    setProgress(0);
                }
            }
        });
    }

    public void setOnSeekbarCompleListenner(OnSeekbarCompleListenner listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getThumb() != null) {
            Rect thumb = getThumb().getBounds();
            // Accepts a press within one thumb width or 24dp, whichever is larger, on either side
            // of the thumb bounds. For example, a 30px thumb on a density-2 screen gets 48px of
            // slop.
            int slop = Math.max(thumb.width(), (int) (24 * getResources().getDisplayMetrics().density));
            // Moves the touch x into the thumb drawable's coordinates, which are offset by the
            // left padding minus the thumb offset.
            float x = event.getX() - getPaddingLeft() + getThumbOffset();
            if (x < thumb.left - slop || x > thumb.right + slop) {
                // Returning false on the down event means the bar receives no further events of
                // this gesture.
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
