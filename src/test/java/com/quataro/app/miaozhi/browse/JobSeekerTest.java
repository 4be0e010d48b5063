/*
 * Tests how a job seeker's detail is reached from a list: through a free view, through a paid
 * view, or directly when the listing was viewed before or is the viewer's own. seeker publishes a
 * hunting listing with a fixed contact number and description and returns its id. The tests read
 * the user's remaining free views, view grants and orders from StubServer. They also check that a
 * payment answered as cancelled leaves the row locked.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.util.CommonUtil;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.details.GetJobDetailAct;
import com.quataro.app.miaozhi.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J23: a job seeker's details behind free views or payment (the pay stand-ins answer unpaid). */
public class JobSeekerTest extends Browse {

    /**
     * Every seeker shares one contact number and description, so listings differ only by name and
     * id.
     */
    static String seeker(String name) {
        return publish("formType", "hunting", "categoryId", "2", "name", name, "professionId", "3", "education", "3",
                "sex", "1", "age", "26", "contactNum", "13700000007", "description", "踏实肯干");
    }

    @Test
    public void aFreeViewOpensTheDetailAndUsesOneView() {
        loginAs(POSTER, PW);
        seeker("李求职");
        loginAs(ME, PW);
        HomeAct home = StartTest.startAndAgree();
        // Job seekers are under their own home tab, which must be selected before the row shows.
        withText(home.findViewById(R.id.mTabLayout), "求职简历").performClick();
        waitShown(home, "(李求职)");
        tapRow(home.getWindow().getDecorView(), "(李求职)");
        // The row asks before opening; the button text carries the free views left, 3 here.
        tapDialog("免费查看(3)");
        settle();
        GetJobDetailAct detail = next(home, GetJobDetailAct.class);
        waitShown(detail, "踏实肯干");
        click(detail, R.id.btnCallPhone);
        assertEquals("tel:13700000007", started(detail).getDataString()); // the contact comes with the view
        // One free view takes the user's count from 3 to 2, stored as a string.
        assertEquals("2", stored("users", "phone", ME, 0, "views"));
        assertEquals(1, StubServer.find("viewGrants", null, null).size());
    }

    @Test
    public void withNoFreeViewLeftAPaidViewMakesAnUnpaidOrderAndTheDetailStaysLocked() {
        loginAs(POSTER, PW);
        String[] ids = {seeker("甲"), seeker("乙"), seeker("丙"), seeker("丁")};
        loginAs(ME, PW);
        // Three views through the request model use up the three free views, so the fourth listing
        // can only be paid for.
        for (int i = 0; i < 3; i++) call(OperationModle.INSTANCE.getHuntingDetailByViewNum(ids[i]));
        HomeAct home = StartTest.startAndAgree();
        // Payment is tried once with Alipay and once with WeChat, so the loop leaves one order per
        // method.
        for (int radio : new int[]{R.id.checkbox_zhifubao, R.id.checkbox_weixin}) {
            CommonUtil.INSTANCE.gotoDetailActivity(home, "2", row("2", ids[3]), "3");
            settle();
            tapDialog("付费查看");
            // The pay dialog fills its amount from a request; waiting for 2.00 means the order
            // details have arrived before paying.
            waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付金额：2.00元"));
            Dialog pay = ShadowDialog.getLatestDialog();
            ((RadioButton) pay.findViewById(radio)).setChecked(true);
            pay.findViewById(R.id.qmui_pay).performClick();
            settle();
        }
        // Two attempts give two orders for the fourth listing, both still unpaid.
        assertEquals(2, StubServer.find("orders", "informationId", ids[3]).size());
        for (int i = 0; i < 2; i++) assertEquals("unpaid", stored("orders", "informationId", ids[3], i, "state"));
        // WeChat answers at its entry screen: cancelled, so the list screen is told nothing.
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Building the entry activity with WeChat's intent delivers its answer, a cancellation,
        // which shows as a toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        assertEquals("支付已取消", toast());
        assertNull(shadowOf(home).getNextStartedActivity()); // no detail opened
        // isView stays "0" on the row, so a later tap still asks for a view.
        assertEquals("0", row("2", ids[3]).isView());
    }

    @Test
    public void aViewedOrOwnJobSeekerOpensDirectly() {
        loginAs(POSTER, PW);
        // Published by POSTER, so it is POSTER's own; seen is published by ME and then viewed by
        // POSTER.
        String mine = seeker("自己");
        loginAs(ME, PW);
        String seen = seeker("看过");
        HomeAct home = StartTest.startAndAgree();
        loginAs(POSTER, PW);
        call(OperationModle.INSTANCE.getHuntingDetailByViewNum(seen));
        CommonUtil.INSTANCE.gotoDetailActivity(home, "2", row("2", seen), "3"); // isView "1"
        // freeLook 0 opens the detail without spending a view; the default -1 would mean the extra
        // was never set.
        assertEquals(0, started(home).getIntExtra("freeLook", -1));
        CommonUtil.INSTANCE.gotoDetailActivity(home, "2", row("2", mine), "1"); // from my own list
        assertEquals(0, started(home).getIntExtra("freeLook", -1));
    }
}
