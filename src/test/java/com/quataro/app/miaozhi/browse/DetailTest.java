/*
 * Tests that opening a listing shows its category's detail screen with the listing's content. Each
 * test publishes listings as POSTER, sometimes switches to ME, and starts home through
 * StartTest.startAndAgree. It then reaches the detail either by tapping a home row or through
 * openDetail, which takes a category code, a listing id, the expected screen and a text that
 * screen must show. The first test checks fields, the map pin and the dial intent. The second
 * reports a listing and checks its tags after the reload. The third opens one listing per category
 * screen.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.details.EatAndPlayDetailAct;
import com.quataro.app.miaozhi.view.details.FindThingDetailAct;
import com.quataro.app.miaozhi.view.details.HousePropertyDetailAct;
import com.quataro.app.miaozhi.view.details.LogisticsDetailAct;
import com.quataro.app.miaozhi.view.details.RecruitmentDetailAct;
import com.quataro.app.miaozhi.view.details.SingleClubDetailAct;
import com.quataro.app.miaozhi.view.details.WeedServiceDetailAct;
import com.quataro.app.miaozhi.view.home.LawyerServiceDetailAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J22: a listing's details, opened from its row. */
public class DetailTest extends Browse {

    @Test
    public void aRecruitmentRowOpensItsDetailWithFieldsMapPinDescriptionAndDialButton() {
        loginAs(POSTER, PW);
        // Publishing before home starts puts the row on the server before home asks for its list,
        // so waitShown can find it.
        publishRecruit("仓库管理员");
        HomeAct home = StartTest.startAndAgree();
        waitShown(home, "仓库管理员");
        tapRow(home.getWindow().getDecorView(), "仓库管理员");
        RecruitmentDetailAct detail = next(home, RecruitmentDetailAct.class);
        // Waiting for the description block means the detail's data has arrived before the visible
        // text is read; without the wait the field checks could run against an empty layout.
        waitShown(detail, "详情描述块");
        String shown = shown(detail);
        // Each value only has to appear somewhere in the visible text, and the message carries the
        // whole text so a failure shows what was rendered.
        for (String s : new String[]{"仓库管理员", "5000-8000元/月", "秒知物流", "负责仓库收发", "五险一金", "全职", "技工"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The map's location data holds the pin the detail placed; a tolerance of 1e-9 asks for
        // exactly 39.92 and 116.41.
        MyLocationData pin = ((MapView) detail.findViewById(R.id.mapview)).getMap().getLocationData();
        assertEquals(39.92, pin.latitude, 1e-9);
        assertEquals(116.41, pin.longitude, 1e-9);
        // The call button must start a dial intent, not a direct call, with the poster's number as
        // a tel: URI.
        click(detail, R.id.iv_call);
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());
    }

    @Test
    public void aReportedDetailReloadsShowingItsTagsOnce() {
        loginAs(POSTER, PW);
        String id = publish("formType", "findThings", "categoryId", "4", "title", "寻找小狗", "type", "寻狗", "description", BLOCKS);
        // Logging in as ME before opening makes the report come from someone other than the
        // poster.
        loginAs(ME, PW);
        FindThingDetailAct detail = openDetail(StartTest.startAndAgree(), "4", id, FindThingDetailAct.class, "寻狗");
        click(detail, R.id.btnInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("虚假信息");
        dialog.findViewById(R.id.btn_sure).performClick();
        toast("操作成功");
        settle(); // the detail is requested again
        // One tag after the reload shows the tag container is refilled rather than appended to;
        // appending again would read [寻狗, 寻狗].
        assertEquals("[寻狗]", shown(detail.findViewById(R.id.ly_add_tags)));
    }

    @Test
    public void eachCategorysDetailScreenShowsItsListing() {
        loginAs(POSTER, PW);
        // Each row holds the category code, the screen expected for it, a text that screen must
        // show and the listing id. The publish calls run while the array is built, so every
        // listing exists before home starts; the lawyer row uses the fixed id 101 instead of a
        // published listing.
        Object[][] cases = {
                {"3", SingleClubDetailAct.class, "张先生", publish("formType", "man", "categoryId", "18", "name", "张先生", "age", "28")},
                {"4", FindThingDetailAct.class, "寻找小狗", publish("formType", "findThings", "categoryId", "4", "title", "寻找小狗", "description", BLOCKS)},
                {"5", LawyerServiceDetailAct.class, "张律师", "101"},
                {"6", LogisticsDetailAct.class, "北京专线", publish("formType", "logistics", "categoryId", "23", "title", "北京专线", "description", BLOCKS)},
                {"8", WeedServiceDetailAct.class, "浪漫婚礼", publish("formType", "wedding", "categoryId", "27", "companyName", "浪漫婚礼", "description", BLOCKS)},
                {"9", EatAndPlayDetailAct.class, "技能培训", publish("formType", "education", "categoryId", "29", "companyName", "技能培训", "description", BLOCKS)},
                {"16", HousePropertyDetailAct.class, "三室出售", publish("formType", "houseSale", "categoryId", "45", "title", "三室出售", "description", BLOCKS)},
        };
        HomeAct home = StartTest.startAndAgree();
        for (Object[] c : cases) {
            // Object[][] loses the element's class type, so it is cast back to Class<Activity> to
            // match openDetail.
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) c[1];
            // Every category is opened from the one home activity in turn; reaching the right
            // screen showing its text is the whole check, so the returned activity is ignored.
            openDetail(home, (String) c[0], (String) c[3], screen, (String) c[2]);
        }
    }
}
