// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served: a wheel over min..max.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, max - min + 1);
    }

    @Override
    public Integer getItem(int index) {
        // Out of range gives null; the library returns 0.
        return index >= 0 && index < getItemsCount() ? min + index : null;
    }
}
