package com.quataro.app.miaozhi.publish;

import android.app.Activity;

import com.contrarywind.view.WheelView;
import com.quataro.app.miaozhi.view.HomeAct;

import org.robolectric.shadows.ShadowDialog;

/** Publishing (part B) helpers on top of part A's: wheel choices, child-category pickers, list rows' buttons. */
abstract class FormsBBase extends FormsABase {

    /** Turns the open wheel picker's first wheel to the item and confirms it. */
    static void wheelAt(int index) {
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).get(0).setCurrentItem(index);
        confirmWheel();
    }

    /** Opens a form of a category with children from the publish grid: the child is chosen in the wheel. */
    static <T extends Activity> T fromGridChild(String name, int child, Class<T> form) {
        HomeAct home = publishTab();
        tapGrid(home, name);
        wheelAt(child);
        return ready(next(home, form));
    }

    /** Taps a button (by id) in the list row that shows the text. */
    static void tapInRow(Activity a, String text, int buttonId) {
        rowWith(a.getWindow().getDecorView(), text).findViewById(buttonId).performClick();
        idle();
    }
}
