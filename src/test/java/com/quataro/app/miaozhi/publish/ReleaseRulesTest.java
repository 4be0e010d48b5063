package com.quataro.app.miaozhi.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.publish.PublishGetJobAct;
import com.quataro.app.miaozhi.view.publish.PublishServiceTypeAct;

import org.junit.Test;

import stubserver.StubServer;

/** J49 drafts (CommonUtil.publishInformationInfo by the category's releaseMethod); J50's paid release is PublishFormsBTest's vehicle form. */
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
        pickAddress(resume, R.id.tv_current_address);
        submit(resume, R.id.btn_save);
        assertEquals("操作成功", toast());
        JSONArray rows = JSON.parseArray(String.valueOf(StubServer.find("info", "draft", true)));
        assertEquals(2, rows.size());
        assertFalse(listOf("6").contains("9米6货车出租"));
        assertFalse(listOf("2").contains("李明"));
    }
}
