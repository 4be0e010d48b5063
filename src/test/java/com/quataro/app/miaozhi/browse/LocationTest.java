package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.view.home.LawyerServiceAct;
import com.quataro.app.miaozhi.view.home.LocalLinkActAct;
import com.quataro.app.miaozhi.view.publish.PublishHouseKeepAct;
import com.quataro.app.miaozhi.view.publish.SelectAddressAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J30: choosing an address on the map for a publish form, and the region picker of a list. */
public class LocationTest extends Browse {

    @Test
    public void theAddressChosenOnTheMapGoesBackToThePublishForm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        loginAs(ME, PW);
        LawyerServiceAct list = CategoryListTest.openCategory(StartTest.startAndAgree(), "家政服务", LawyerServiceAct.class);
        list.nvShowRightBar().performClick();
        PublishHouseKeepAct form = next(list, PublishHouseKeepAct.class);
        click(form, R.id.tv_address);
        Intent pickIntent = shadowOf(form).peekNextStartedActivity();
        SelectAddressAct pick = next(form, SelectAddressAct.class);
        TextView chosen = pick.findViewById(R.id.tv_choose_address);
        waitUntil(() -> chosen.getText().toString().startsWith("北京市")); // the device's location first
        EditText search = pick.findViewById(R.id.et_content);
        search.setText("王府井大街1号");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> "王府井大街1号".equals(chosen.getText().toString()));
        click(pick, R.id.nv_right_view);
        assertEquals(202, shadowOf(pick).getResultCode());
        shadowOf(form).receiveResult(pickIntent, 202, shadowOf(pick).getResultIntent());
        settle();
        assertEquals("王府井大街1号", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void theRegionPickerFromGetAllAreaFiltersTheLocalStores() {
        loginAs(POSTER, PW);
        publish("formType", "local", "categoryId", "31", "title", "北京便利店", "province", "110000", "description", BLOCKS);
        publish("formType", "local", "categoryId", "31", "title", "上海便利店", "province", "310000", "description", BLOCKS);
        LocalLinkActAct local = CategoryListTest.openCategory(StartTest.startAndAgree(), "本地连锁", LocalLinkActAct.class);
        waitShown(local, "上海便利店");
        assertTrue(shown(local).contains("北京便利店"));
        withText(local.findViewById(R.id.mTablayout), "本地门店").performClick(); // tab "31" opens the area picker
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView provinces = all(picker.getWindow().getDecorView(), WheelView.class).get(0);
        provinces.setCurrentItem(1); // 上海市
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        waitUntil(() -> !shown(local).contains("北京便利店"));
        assertTrue(shown(local).contains("上海便利店"));
    }
}
