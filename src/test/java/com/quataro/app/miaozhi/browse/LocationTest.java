/*
 * Tests choosing an address on the map screen for a publish form, the local store list's region
 * picker, the address dialog, the date-range picker, and the location and trace helpers. Map tests
 * grant location permissions before the screen starts, through map or inline, then wait for the
 * device location, text starting with 北京市, before acting. dateRange builds a picker whose range
 * and starting dates are set inside its listener. The date tests read the day wheels' items after
 * a month is chosen or as the picker opens.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.map.a.c;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.util.i;
import com.contrarywind.view.WheelView;
import com.lxj.xpopup.XPopup;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.dialog.CustomDoubleTimePickerPopup;
import com.quataro.app.miaozhi.dialog.ShowAddressDialog;
import com.quataro.app.miaozhi.util.KeyboardUtil;
import com.quataro.app.miaozhi.util.LocationUtils;
import com.quataro.app.miaozhi.util.XpopupDialogExtKt;
import com.quataro.app.miaozhi.view.home.LawyerServiceAct;
import com.quataro.app.miaozhi.view.home.LocalLinkActAct;
import com.quataro.app.miaozhi.view.publish.PublishHouseKeepAct;
import com.quataro.app.miaozhi.view.publish.SelectAddressAct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J30: choosing an address on the map for a publish form (and the map's location and trace helpers), the region picker of a list, the address dialog and the date-range picker. */
public class LocationTest extends Browse {

    @Test
    public void theAddressChosenOnTheMapGoesBackToThePublishForm() {
        // Both permissions are granted before any screen starts, so the map screen can read the
        // location as it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        loginAs(ME, PW);
        // The housekeeping list's right bar opens its publish form.
        LawyerServiceAct list = CategoryListTest.openCategory(StartTest.startAndAgree(), "家政服务", LawyerServiceAct.class);
        list.nvShowRightBar().performClick();
        PublishHouseKeepAct form = next(list, PublishHouseKeepAct.class);
        click(form, R.id.tv_address);
        // The intent is peeked before next takes the started activity, so the same intent can be
        // paired with the result later.
        Intent pickIntent = shadowOf(form).peekNextStartedActivity();
        SelectAddressAct pick = next(form, SelectAddressAct.class);
        TextView chosen = pick.findViewById(R.id.tv_choose_address);
        waitUntil(() -> chosen.getText().toString().startsWith("北京市")); // the device's location first
        EditText search = pick.findViewById(R.id.et_content);
        search.setText("王府井大街1号");
        // The keyboard's search action runs the search for the typed address.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> "王府井大街1号".equals(chosen.getText().toString()));
        click(pick, R.id.nv_right_view);
        // The pick screen closes with result code 202 and an intent carrying the address;
        // receiveResult hands both to the form as the answer to its own request.
        assertEquals(202, shadowOf(pick).getResultCode());
        shadowOf(form).receiveResult(pickIntent, 202, shadowOf(pick).getResultIntent());
        settle();
        assertEquals("王府井大街1号", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void theRegionPickerFromGetAllAreaFiltersTheLocalStores() {
        loginAs(POSTER, PW);
        publish("formType", "local", "categoryId", "31", "title", "北京便利店", "province", "110000", "description", BLOCKS);
        // The two stores differ only in title and province code, so filtering by province leaves
        // one of them.
        publish("formType", "local", "categoryId", "31", "title", "上海便利店", "province", "310000", "description", BLOCKS);
        LocalLinkActAct local = CategoryListTest.openCategory(StartTest.startAndAgree(), "本地连锁", LocalLinkActAct.class);
        waitShown(local, "上海便利店");
        assertTrue(shown(local).contains("北京便利店"));
        withText(local.findViewById(R.id.mTablayout), "本地门店").performClick(); // tab "31" opens the area picker
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first wheel holds the provinces; index 1 is the second province.
        WheelView provinces = all(picker.getWindow().getDecorView(), WheelView.class).get(0);
        provinces.setCurrentItem(1); // 上海市
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        // Waiting until the Beijing store is gone means the filtered list has replaced the full
        // one.
        waitUntil(() -> !shown(local).contains("北京便利店"));
        assertTrue(shown(local).contains("上海便利店"));
    }

    /** The map screen as the forms open it, with both location permissions granted. */
    private static SelectAddressAct map(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup runs the screen through create, start and resume, so its start-up location work
        // begins with the permissions already in place.
        return Robolectric.buildActivity(SelectAddressAct.class, intent).setup().get();
    }

    @Test
    public void theMapShowsTheTitleItIsOpenedWithAndItsKeyboard() {
        SelectAddressAct pick = map(SelectAddressAct.Companion.newIntent(RuntimeEnvironment.getApplication(), "公司地址"));
        assertEquals("公司地址", text(pick, R.id.tv_bar_title));
        KeyboardUtil.showSoftKeyboard(pick, pick.findViewById(R.id.et_content));
        // Robolectric's InputMethodManager shadow records whether soft input is visible.
        assertTrue(shadowOf(pick.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void approximateLocationIsEnoughForTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        // This screen starts without location permission; only coarse location is granted
        // afterwards.
        SelectAddressAct pick = Robolectric.buildActivity(SelectAddressAct.class, SelectAddressAct.Companion.newIntent(app)).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result reports fine denied and coarse granted for the screen's request code 100. The
        // screen must stay open and still fill in an address.
        pick.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        settle();
        assertFalse(pick.isFinishing());
        assertTrue(text(pick, R.id.tv_choose_address).startsWith("北京市"));
    }

    @Test
    public void aDragAfterASearchThatFindsNothingNamesThePlace() {
        SelectAddressAct pick = map(SelectAddressAct.Companion.newIntent(RuntimeEnvironment.getApplication()));
        waitUntil(() -> text(pick, R.id.tv_choose_address).startsWith("北京市"));
        EditText search = pick.findViewById(R.id.et_content);
        search.setText("王府井大街1号");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> "王府井大街1号".equals(text(pick, R.id.tv_choose_address)));
        settle();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the box is empty now: nothing found
        settle();
        ((MapView) pick.findViewById(R.id.mapview)).getMap().animateMapStatus(
                MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(39.92, 116.41)).build()));
        settle();
        assertEquals("北京市北京市东城区东长安街", text(pick, R.id.tv_choose_address));
    }

    @Test
    public void aSecondLocationRequestIsAnsweredOnlyToItsOwnListener() {
        // One LocationUtils serves both requests, and the second listener is added only after the
        // first has had its answer.
        LocationUtils locations = new LocationUtils();
        List<String> got = new ArrayList<>();
        locations.getLocations(l -> got.add("first"));
        waitUntil(() -> got.size() == 1);
        locations.getLocations(l -> got.add("second"));
        settle();
        // Each listener is answered exactly once and in order; a repeat answer to the first would
        // add another "first".
        assertEquals(List.of("first", "second"), got);
    }

    @Test
    public void theAddressDialogsCallCallsAndItsCloseCancels() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        ShowAddressDialog.OnDialogListener listener = new ShowAddressDialog.OnDialogListener() {
            @Override
            public void onCall(String mobileNo) {
                got.add("call");
            }

            @Override
            public void onCancel() {
                got.add("cancel");
            }
        };
        // One dialog is reused: showData is called before each button press with the same
        // listener.
        ShowAddressDialog dialog = new ShowAddressDialog(a);
        dialog.showData(listener);
        withText(dialog.getWindow().getDecorView(), "拨打").performClick();
        // Each button closes the dialog as well as calling the listener.
        assertFalse(dialog.isShowing());
        dialog.showData(listener);
        withText(dialog.getWindow().getDecorView(), "关闭").performClick();
        assertFalse(dialog.isShowing());
        // Call came first and cancel second, matching the order of the presses.
        assertEquals(List.of("call", "cancel"), got);
    }

    @Test
    public void anAddedTraceIsDrawnNotReleased() throws Exception {
        // The trace object is built on a MapSurfaceView created with the test application.
        c traces = new c(new MapSurfaceView(RuntimeEnvironment.getApplication()));
        traces.a();
        traces.a(new TraceOptions());
        // The latch is counted down by a task on the same executor; awaiting it with a five-second
        // limit turns a stalled executor into a failure instead of a hang.
        CountDownLatch done = new CountDownLatch(1);
        i.b().execute(done::countDown); // after the queued trace task
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(traces.d());
    }

    /** A date-range picker over from..to (year, 0-based month, day) whose left side starts at year, month index, day. */
    private static CustomDoubleTimePickerPopup dateRange(int[] from, int[] to, int year, int month, int day) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDoubleTimePickerPopup popup = new CustomDoubleTimePickerPopup(a);
        // The range and starting dates are set inside the listener, in this order, so they are in
        // place before initWheelDate fills the wheels.
        popup.setListener(() -> {
            popup.setRangDate(new GregorianCalendar(from[0], from[1], from[2]), new GregorianCalendar(to[0], to[1], to[2]));
            // Both sides start on the same year, month index and day.
            popup.setFirstRange(year, month, day);
            popup.setSecondRange(year, month, day);
            popup.initWheelDate();
        }, (first, second) -> { });
        // Showing through XPopup builds the popup's views, which is why callers can find its
        // wheels on the returned popup.
        new XPopup.Builder(a).asCustom(popup).show();
        return popup;
    }

    @Test
    public void theDateRangePickerOffersTheDaysOfTheChosenMonthOnly() {
        // Months are 0-based: this range runs from year 2020, month index 2, day 10 to year 2030,
        // month index 4, day 20, and both sides start at month index 1, day 5.
        WheelView day = dateRange(new int[]{2020, 2, 10}, new int[]{2030, 4, 20}, 2025, 1, 5).findViewById(R.id.common_first_day);
        assertEquals(5, day.getAdapter().getItem(day.getCurrentItem())); // 5 February, between the range's years
        // A range inside one year, month indices 2 to 5, starting at month index 3, day 20.
        CustomDoubleTimePickerPopup popup = dateRange(new int[]{2025, 2, 10}, new int[]{2025, 5, 15}, 2025, 3, 20);
        // Choosing 6月, the range's last month, must cut the day wheel at the range's end day.
        withText(popup.findViewById(R.id.common_first_month), "6月").performClick();
        assertEquals(15, ((WheelView) popup.findViewById(R.id.common_first_day)).getAdapter().getItemsCount()); // ends 15 June
    }

    @Test
    public void theDateRangePickerStartsBothDatesOnToday() {
        List<String> got = new ArrayList<>();
        XpopupDialogExtKt.showDialogDoubleTimePickerPopup(Robolectric.buildActivity(Activity.class).setup().get(),
                "日期", "确定", "取消", 2010, 2050, 0, 0, 0, 0, 0, 0, (first, second) -> { got.add(first); got.add(second); });
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both sides start on the same date, so their day wheels hold the same number of days.
        assertEquals(((WheelView) popup.findViewById(R.id.common_first_day)).getAdapter().getItemsCount(),
                ((WheelView) popup.findViewById(R.id.common_second_day)).getAdapter().getItemsCount());
        tapDialog("确定");
        Calendar now = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1; month and day have no leading zero, matching
        // the format the picker returns.
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        assertEquals(List.of(today, today), got);
    }
}
