/*
 * Tests two actions on a dating profile's detail: sending a flower and sharing to WeChat. openHer
 * publishes a woman's profile with a contact number as POSTER, then logs in as ME and opens it,
 * leaving the profile id in her. The flower test checks that the number stays hidden until flowers
 * go both ways. The share test checks that the popup closes and that WeChat's answer starts
 * WXEntryActivity.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.view.details.SingleClubDetailAct;
import com.quataro.app.miaozhi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** J28 sending a flower from a dating profile, J29 sharing a detail to WeChat. */
public class FlowerShareTest extends Browse {

    private static final String HER_PHONE = "13900000005";
    /**
     * Set by openHer; the flower test later sends it as the resourceId of the flower that comes
     * back.
     */
    private String her;

    private SingleClubDetailAct openHer() {
        loginAs(POSTER, PW);
        her = publish("formType", "woman", "categoryId", "19", "name", "王女士", "age", "26", "description", BLOCKS, "contactNum", HER_PHONE);
        loginAs(ME, PW);
        return openDetail(StartTest.startAndAgree(), "3", her, SingleClubDetailAct.class, "王女士");
    }

    @Test
    public void aFlowerIsSentFromOneOfMyDatingProfilesAndHerPhoneShowsOnceFlowersAreMutual() {
        SingleClubDetailAct detail = openHer();
        assertFalse(shown(detail).contains(HER_PHONE));
        click(detail, R.id.iv_huahua);
        settle();
        // ME has no dating profile yet, so the flower button answers with a toast instead of
        // opening the picker.
        assertEquals("您还未发布过单身信息", toast());
        // Published as ME, since that is the current login; the returned id is what the picker
        // must send as fromInfo.
        String mine = publish("formType", "man", "categoryId", "18", "name", "张先生", "age", "28");
        click(detail, R.id.iv_huahua);
        settle();
        Dialog pick = ShadowDialog.getLatestDialog();
        View row = withText(pick.getWindow().getDecorView(), "张先生");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        pick.findViewById(R.id.qmui_send).performClick();
        settle();
        assertEquals("操作成功", toast());
        assertEquals(mine, stored("flowers", null, null, 0, "fromInfo"));
        // A one-way flower does not reveal her number.
        assertFalse(shown(detail).contains(HER_PHONE));

        loginAs(POSTER, PW); // she sends one back
        HashMap<String, Object> back = new HashMap<>();
        back.put("resourceId", her);
        back.put("targetId", mine);
        // Sent as POSTER straight through the request model toward ME's profile, which makes the
        // flowers mutual without another screen.
        call(OperationModle.INSTANCE.sendFlower(back));
        loginAs(ME, PW);
        // A new activity built from the same intent loads the detail again, so the phone is
        // checked on that fresh load.
        SingleClubDetailAct again = Robolectric.buildActivity(SingleClubDetailAct.class, detail.getIntent()).setup().get();
        waitShown(again, HER_PHONE);
    }

    @Test
    public void aDetailIsSharedToAWeChatFriend() {
        SingleClubDetailAct detail = openHer();
        click(detail, R.id.btnSend);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_wx).performClick();
        // Choosing WeChat closes the popup at once, before any answer arrives.
        assertFalse(popup.isShowing());
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null); // WeChat got the request and answers
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
    }
}
