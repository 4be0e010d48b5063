// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served: the settings an
// OptionsPickerBuilder hands to the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String titleText = "";
    public int titleSize = 18;
    public int titleBgColor = Color.parseColor("#F5F5F5");
    public int cancelColor = Color.parseColor("#057DFF");
    public int submitColor = Color.parseColor("#057DFF");
    public int contentTextSize = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int option1;
    public boolean outSideCancelable = true;
    public Integer dividerColor;
    public Integer textColorCenter;
}
