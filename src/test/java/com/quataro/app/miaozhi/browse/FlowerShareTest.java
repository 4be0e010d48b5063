package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.util.CommonUtil;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.details.SingleClubDetailAct;
import com.quataro.app.miaozhi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** J28 sending a flower from a dating profile, J29 sharing a detail to WeChat. */
public class FlowerShareTest extends Browse {

    private SingleClubDetailAct openHer() {
        loginAs(POSTER, PW);
        String her = publish("formType", "woman", "categoryId", "19", "name", "王女士", "age", "26", "description", BLOCKS);
        loginAs(ME, PW);
        HomeAct home = StartTest.startAndAgree();
        CommonUtil.INSTANCE.gotoDetailActivity(home, "3", row("3", her), "0");
        SingleClubDetailAct detail = next(home, SingleClubDetailAct.class);
        waitShown(detail, "王女士");
        return detail;
    }

    @Test
    public void aFlowerIsSentFromOneOfMyDatingProfiles() {
        SingleClubDetailAct detail = openHer();
        click(detail, R.id.iv_huahua);
        assertEquals("您还未发布过单身信息", toast());
        String mine = publish("formType", "man", "categoryId", "18", "name", "张先生", "age", "28");
        click(detail, R.id.iv_huahua);
        Dialog pick = ShadowDialog.getLatestDialog();
        View row = withText(pick.getWindow().getDecorView(), "张先生");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        pick.findViewById(R.id.qmui_send).performClick();
        settle();
        assertEquals("操作成功", toast());
        assertEquals(mine, field("flowers", null, null, 0, "fromInfo"));
    }

    @Test
    public void aDetailIsSharedToWechatWhichAcceptsIt() {
        SingleClubDetailAct detail = openHer();
        click(detail, R.id.btnSend);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }
}
