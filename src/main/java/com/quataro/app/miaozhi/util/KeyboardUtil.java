/*
 * Wraps InputMethodManager calls to hide, show, toggle and probe the soft keyboard, and computes
 * how far a screen must scroll so content sits above a bottom layout and input area. Each keyboard
 * method fetches the manager from the given context on every call, so no state is kept between
 * calls. The two getScrollDistance overloads share the same arithmetic and differ only in whether
 * the input height is measured from a View or passed in.
 */
package com.quataro.app.miaozhi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * description: Keyboard操作的工具类
 */
public class KeyboardUtil {

    /**
     * 隐藏键盘
     *
     * @param activity 上下文
     */
    public static void hideInput(Activity activity) {
        /**键盘弹出时平移窗口*/
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 隐藏键盘
     *
     * @param activity     上下文
     * @param focusedInput 焦点View
     */
    public static void hideSoftKeyboard(final Activity activity, final View focusedInput) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a null focusedInput there is no window token to hide against, so the call quietly
        // does nothing.
        if (focusedInput != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedInput.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 切换键盘
     */
    public static void toggleSoftKeyboard(final Activity activity, View focusedInput) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles from whatever the current keyboard state is; focusedInput is ignored, and
        // SHOW_FORCED keeps a shown keyboard up until it is explicitly hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 显示键盘
     */
    public static void showSoftKeyboard(final Activity activity, View focusedInput) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // focusedInput must be non-null, since the keyboard is shown for that view.
        inputMethodManager.showSoftInput(focusedInput, 0);
    }

    /**
     * 是否显示key盘
     *
     * @param view
     * @param ctx
     */
    public static boolean isShowKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A true return is taken to mean the keyboard was open; probing this way hides it as a
        // side effect, so it is shown again below to leave the screen as it was.
        boolean isOpen = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (isOpen) { //键盘原本显示，重新显示
            imm.showSoftInput(view, 0);
            return true;
        }
        return false;
    }

    /**
     * 获取Activity需要滑动的距离            <br/><br/>
     * 输入框高度 = 输入框本身高度(默认为0) + 底部区域高度  <br/><br/>
     * <p><p>
     *
     * @param activity         上下文
     * @param targetView       要滑动的目标View
     * @param inputTypeLayout  相当于输入框的View
     * @param bottomTypeLayout 防在底部导航View上邊
     * @return
     */
    public static int getScrollDistance(Activity activity, int targetView, View inputTypeLayout, View bottomTypeLayout, View defaultLayout) {

        // All sizes are in pixels; widthPixels is read but never enters the result.
        int widthPixels, heightPixels, visibleWindowTop, inputTypeLayoutHeight = 0;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获得屏幕尺寸
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthPixels = displayMetrics.widthPixels;
        heightPixels = displayMetrics.heightPixels;

        //获得View可视区域
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        visibleWindowTop = rect.top;

        //获得输入框高度
        if (inputTypeLayout != null) inputTypeLayoutHeight = inputTypeLayout.getMeasuredHeight();
        int defaultLayoutHeight = 0;
        if (defaultLayout != null) defaultLayoutHeight = defaultLayout.getMeasuredHeight();
        // Requires bottomTypeLayout to be non-null and already laid out, since its bottom edge is
        // read directly.
        int position = bottomTypeLayout.getBottom(); //获得底部区域高度

        //Rect可视区域与 targetView的距离（密度）
        int density = heightPixels - (position + inputTypeLayoutHeight + visibleWindowTop);

        // density is the room left below the bottom layout and input area. For example, with a
        // 1920 px screen, bottom at 1700, input height 0 and visible top 60, density is 160; a
        // targetView of 100 returns 0, while 300 with a default layout of 100 returns 300 + 100 -
        // 160 = 240.
        if (targetView < density) {
            //View不需要被滑动
            return 0;
        } else {
            //View需要被滑动的距离
            return (targetView + defaultLayoutHeight) - density;
        }
    }

    /**
     * 获取Activity需要滑动的距离         <br/><br/>
     * 输入框高度 = 输入框本身高度(默认为0) + 底部区域高度  <br/><br/>
     * <p>
     *
     * @param activity              上下文
     * @param scrolDistance         要滑动的距离
     * @param inputTypeLayoutHeight 输入框高度
     * @param bottomTypeLayout      防在底部导航View上邊
     * @return
     */
    public static int getScrollDistance(Activity activity, int scrolDistance, int inputTypeLayoutHeight, View bottomTypeLayout, View defaultLayout) {
        int heightPixels, visibleWindowTop;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获得屏幕尺寸
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        heightPixels = displayMetrics.heightPixels;
        //获得View可视区域
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        visibleWindowTop = rect.top;
        //获得底部区域高度
        int position = bottomTypeLayout.getBottom();
        //可视区域与 scrolDistance的距离（密度）
        int density = heightPixels - (position + inputTypeLayoutHeight + visibleWindowTop);
        //真实需要滑动的举例
        int distance;
        int defaultLayoutHeight = 0;
        if (defaultLayout != null) defaultLayoutHeight = defaultLayout.getMeasuredHeight();
        // Same comparison as the View-based overload, with the caller-supplied
        // inputTypeLayoutHeight in place of a measured height; a distance exactly equal to density
        // still scrolls, by defaultLayoutHeight.
        if (scrolDistance < density) {
            //不需要被滑动
            distance = 0;
        } else {
            distance = (scrolDistance + defaultLayoutHeight) - density;
        }
        return distance;
    }
}
