package com.quataro.app.miaozhi.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.entity.MenuBean;
import com.quataro.app.miaozhi.util.CommonUtil;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.publish.PublishCarUpdateAct;
import com.quataro.app.miaozhi.view.publish.PublishGetJobAct;
import com.quataro.app.miaozhi.view.publish.PublishMenuListAdp;
import com.quataro.app.miaozhi.view.publish.PublishServiceTypeAct;
import com.quataro.app.miaozhi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubserver.StubServer;

/** J49 drafts and J50 release conditions (CommonUtil.publishInformationInfo by the category's releaseMethod). */
public class ReleaseRulesTest extends FormsABase {

    /** 保存 sends status 1: the post stays a draft, also from the two forms that sent it as text (and so published it). */
    @Test
    public void savedPostsStayDrafts() {
        HomeAct home = publishTab();
        PublishServiceTypeAct truck = truckForm(home).get();
        fillTruck(truck);
        submit(truck, R.id.btn_save);
        assertEquals("操作成功", toast());
        tapGrid(home, "求职简历");
        PublishGetJobAct resume = ready(next(home, PublishGetJobAct.class));
        fillResume(resume);
        submit(resume, R.id.btn_save);
        assertEquals("操作成功", toast());
        JSONArray rows = JSON.parseArray(String.valueOf(StubServer.find("info", "draft", true)));
        assertEquals(2, rows.size());
        assertFalse(listOf("6").contains("9米6货车出租"));
        assertFalse(listOf("2").contains("李明"));
    }

    /** releaseMethod 2: saved unpublished, the fee's order goes to WeChat Pay, which answers unpaid; only a paid answer closes the form. */
    @Test
    public void paidCategoryWaitsForAPaidAnswer() {
        HomeAct home = publishTab();
        MenuBean cars = null;
        for (MenuBean m : ((PublishMenuListAdp) grid(home).getAdapter()).getData()) if ("13".equals(m.getId())) cars = m;
        tapGrid(home, "二手车");
        PublishCarUpdateAct form = ready(next(home, PublishCarUpdateAct.class));
        HashMap<String, Object> map = new HashMap<>();
        map.put("formType", "breakdown");
        map.put("type", "40");
        map.put("companyName", "顺达汽修");
        map.put("status", 0);
        CommonUtil.INSTANCE.publishInformationInfo(form, map, cars);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qmui_pay) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_weixin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qmui_pay).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("支付已取消", toast());
        assertFalse(form.isFinishing());
        JSONObject post = myPost();
        assertEquals("0", post.getString("status"));
        JSONObject order = JSON.parseArray(String.valueOf(StubServer.find("orders", "informationId", post.getString("id")))).getJSONObject(0);
        assertEquals("0", order.getString("payType"));
        assertEquals("unpaid", order.getString("state"));
        assertFalse(listOf("13").contains("顺达汽修"));

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        paid.toBundle(extras);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(answer).replaceExtras(extras)).setup();
        assertTrue(form.isFinishing());
        assertEquals("发布成功，后台正在审核中", toast());
    }
}
