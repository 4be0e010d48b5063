// Stand-in for Android-PickerView 4.x (com.contrarywind), not served: told when the user picks an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
