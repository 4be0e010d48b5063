// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served. A bottom dialog with a
// title bar (cancel, title, confirm) over one to three linked wheels: picking a first-level item
// shows its second-level list, and so on. Confirm calls the listener with the chosen indices.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final LinearLayout root;
    private final WheelView[] wheels = new WheelView[3];
    private final int option1;
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;

    public OptionsPickerView(final PickerOptions o) {
        Context context = o.context;
        float dp = context.getResources().getDisplayMetrics().density;
        option1 = o.option1;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(o.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * dp);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(o.cancelColor);
        TextView title = new TextView(context);
        title.setText(o.titleText);
        title.setTextSize(o.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextColor(o.submitColor);
        cancel.setPadding(pad, pad, pad, pad);
        submit.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setTextSize(o.contentTextSize);
            wheel.setLineSpacingMultiplier(o.lineSpacingMultiplier);
            if (o.dividerColor != null) wheel.setDividerColor(o.dividerColor);
            if (o.textColorCenter != null) wheel.setTextColorCenter(o.textColorCenter);
            wheel.setVisibility(View.GONE);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            wheels[i] = wheel;
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * dp)));
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showLevel2(index);
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showLevel3(wheels[0].getCurrentItem(), index);
            }
        });

        // Always a Dialog; the library by default adds the picker to the activity's decor view and
        // uses a Dialog only when the builder sets isDialog(true).
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(o.outSideCancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (o.optionsSelectListener != null) {
                    o.optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(),
                            wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), root);
                }
                dismiss();
            }
        });
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        wheels[0].setVisibility(View.VISIBLE);
        wheels[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        wheels[0].setAdapter(new ArrayWheelAdapter<T>(options1Items));
        wheels[0].setCurrentItem(option1);
        showLevel2(wheels[0].getCurrentItem());
    }

    private void showLevel2(int index1) {
        if (items2 == null) return;
        wheels[1].setAdapter(new ArrayWheelAdapter<T>(index1 < items2.size() ? items2.get(index1) : null));
        // Resets the second wheel to its first item on every first-level pick; the library by
        // default keeps the old second-level index, capped at the new list's last item.
        wheels[1].setCurrentItem(0);
        showLevel3(index1, 0);
    }

    private void showLevel3(int index1, int index2) {
        if (items3 == null) return;
        List<? extends List<? extends T>> level = index1 < items3.size() ? items3.get(index1) : null;
        wheels[2].setAdapter(new ArrayWheelAdapter<T>(level != null && index2 < level.size() ? level.get(index2) : null));
        wheels[2].setCurrentItem(0);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
