// Stand-in for Android-PickerView 4.x (com.contrarywind), not served: an item that names its own text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
