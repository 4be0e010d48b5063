// Stand-in for Android-PickerView 4.x (com.contrarywind), not served. The wheel is a scrolling list of
// the adapter's items built in code; tapping an item makes it the current item and tells the
// listener. The current item is drawn in the centre colour between two divider lines.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends ScrollView {
    public enum DividerType { FILL, WRAP }

    private final LinearLayout list;
    private WheelAdapter adapter;
    private int selected;
    private OnItemSelectedListener listener;
    private String label;
    /**
     * Starts false, so a label goes on every item until isCenterLabel(true); the library's wheel
     * starts with the label on the centre item only.
     */
    private boolean centerLabel;
    private float textSize = 18f;
    private float lineSpacingMultiplier = 1.6f;
    private int gravity = Gravity.CENTER;
    private int colorCenter = Color.parseColor("#2A2A2A");
    private int colorOut = Color.parseColor("#A8A8A8");
    private int dividerColor = Color.parseColor("#D5D5D5");

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** The current index, kept inside the adapter's range (0 when there are no items). */
    public int getCurrentItem() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        return count == 0 ? 0 : Math.max(0, Math.min(selected, count - 1));
    }

    public void setCurrentItem(int index) {
        selected = index;
        refresh();
    }

    /** A list has no ends to wrap around, so cyclic and non-cyclic wheels look the same. */
    public void setCyclic(boolean cyclic) {
    }

    public void setLabel(String label) {
        this.label = label;
        refresh();
    }

    /** true: the label follows only the current item; false: every item. */
    public void isCenterLabel(boolean isCenterLabel) {
        centerLabel = isCenterLabel;
        refresh();
    }

    public void setTextSize(float size) {
        textSize = size;
        refresh();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        refresh();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Taken as given; the library keeps the multiplier between 1.0 and 4.0, so a value below 1
        // here gives negative padding in refresh.
        lineSpacingMultiplier = multiplier;
        refresh();
    }

    public float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    /** The divider lines are always drawn full width. */
    public void setDividerType(DividerType type) {
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        refresh();
    }

    public void setTextColorCenter(int color) {
        colorCenter = color;
        refresh();
    }

    public void setTextColorOut(int color) {
        colorOut = color;
        refresh();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Unless its height is fixed, a wheel shows five items at a time. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && list.getChildCount() > 0) {
            setMeasuredDimension(getMeasuredWidth(),
                    Math.min(getMeasuredHeight(), list.getChildAt(0).getMeasuredHeight() * 5));
        }
    }

    private void refresh() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        while (list.getChildCount() > count) list.removeViewAt(list.getChildCount() - 1);
        while (list.getChildCount() < count) {
            final int index = list.getChildCount();
            TextView item = new TextView(getContext());
            // Items are chosen by tapping; the library's wheel chooses the item a scroll or fling
            // settles on in the centre and tells the listener then.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    refresh();
                    if (listener != null) listener.onItemSelected(index);
                }
            });
            list.addView(item);
        }
        int current = getCurrentItem();
        int pad = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics())
                * (lineSpacingMultiplier - 1f) / 2f);
        for (int i = 0; i < count; i++) {
            TextView item = (TextView) list.getChildAt(i);
            Object o = adapter.getItem(i);
            String text = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
            if (label != null && (!centerLabel || i == current)) text += label;
            item.setText(text);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            item.setGravity(gravity);
            item.setPadding(0, pad, 0, pad);
            item.setTextColor(i == current ? colorCenter : colorOut);
            if (i == current) {
                GradientDrawable lines = new GradientDrawable();
                lines.setStroke(1, dividerColor);
                item.setBackground(lines);
            } else {
                item.setBackground(null);
            }
        }
        if (count > 0) {
            final View currentView = list.getChildAt(current);
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, Math.max(0, currentView.getTop() - (getHeight() - currentView.getHeight()) / 2));
                }
            });
        }
    }
}
