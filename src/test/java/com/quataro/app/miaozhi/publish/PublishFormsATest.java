package com.quataro.app.miaozhi.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.view.publish.PublishTravelAct;

import org.junit.Test;

/** J32-J39 (part A): each category's form filled as a user does, with pictures, published to the stand-in server. */
public class PublishFormsATest extends FormsABase {

    @Test
    public void travelOfferIsPublishedAndListed() {
        PublishTravelAct form = fromGrid("旅游出行", PublishTravelAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_title, "三亚五日游");
        type(form, R.id.et_price, "2999");
        type(form, R.id.et_phone, "13900000001");
        describe(form, R.id.tv_desc, "第一天海边", true);
        click(form, R.id.tv_alert);
        com.quataro.app.miaozhi.view.publish.AddPostDescAct note = next(form, com.quataro.app.miaozhi.view.publish.AddPostDescAct.class);
        type(note, R.id.et_content, "带好防晒");
        click(note, R.id.tv_next);
        returnTo(form, note);
        submit(form, R.id.btn_submit);
        assertEquals("发布成功，后台正在审核中", toast());
        JSONObject post = myPost();
        assertEquals("travel", post.getString("formType"));
        assertEquals(2, post.getJSONArray("img").size());
        assertTrue(post.getString("description"), post.getString("description").contains("image"));
        assertTrue(listOf("7").contains("三亚五日游"));
    }
}
