// Stand-in for Android-PickerView 4.x (com.contrarywind), not served: the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
