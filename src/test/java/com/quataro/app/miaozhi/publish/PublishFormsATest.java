package com.quataro.app.miaozhi.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.view.home.FindPersonAct;
import com.quataro.app.miaozhi.view.home.LawyerServiceAct;
import com.quataro.app.miaozhi.view.home.MenuTypeListAct;
import com.quataro.app.miaozhi.view.publish.AddWorkExperienceAct;
import com.quataro.app.miaozhi.view.publish.PublishFindPersonThingsAct;
import com.quataro.app.miaozhi.view.publish.PublishGetJobAct;
import com.quataro.app.miaozhi.view.publish.PublishMarryAndFriendAct;
import com.quataro.app.miaozhi.view.publish.PublishRecruitAct;
import com.quataro.app.miaozhi.view.publish.PublishTrainAct;
import com.quataro.app.miaozhi.view.publish.PublishTravelAct;
import com.quataro.app.miaozhi.view.publish.PublishWeedServiceAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J32-J39 (part A): each form filled as a user does, with pictures, published (free categories) and listed. */
public class PublishFormsATest extends FormsABase {

    /** Publishes, checks the review toast and returns the post the server now holds, after checking its category's list. */
    static JSONObject published(Activity form, String pid, String title, int pictures) {
        submit(form, R.id.btn_submit);
        assertEquals("发布成功，后台正在审核中", toast());
        JSONObject post = myPost();
        assertEquals("1", post.getString("status"));
        assertEquals(pictures, post.getJSONArray("img").size());
        assertTrue(listOf(pid), listOf(pid).contains(title));
        return post;
    }

    @Test
    public void recruitmentPostFromThePublishGrid() {
        PublishRecruitAct form = fromGrid("公司招聘", PublishRecruitAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_title, "招聘仓库管理员");
        click(form, R.id.lyPost);
        tapDialogItem(0);
        click(form, R.id.tv_post_type);
        confirmWheel();
        click(form, R.id.checkBoxInput);
        type(form, R.id.et_min_money, "5000");
        type(form, R.id.et_max_money, "8000");
        click(form, R.id.ly_pay_method);
        tapDialogItem(0);
        postDesc(form, R.id.ly_post_desc, "负责收发货");
        click(form, R.id.lyFringeBenefits);
        tapDialogItem(0);
        tapDialogItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        type(form, R.id.et_company_name, "秒知物流");
        describe(form, R.id.ly_company_desc, "成立十年", false);
        pickAddress(form, R.id.lyChooseArea);
        type(form, R.id.et_contract, "王经理");
        type(form, R.id.et_phone, "13900000009");
        JSONObject post = published(form, "1", "招聘仓库管理员", 2);
        assertEquals("recruitment", post.getString("formType"));
        assertEquals(2, post.getJSONArray("welfare").size());
        assertEquals("负责收发货", post.getString("professionDesc"));
        assertEquals("0", post.getString("negotiable"));
    }

    @Test
    public void resumeFromTheJobSeekersListWithWorkExperience() {
        PublishGetJobAct form = fromList("求职简历", MenuTypeListAct.class, PublishGetJobAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.tv_name, "李明");
        click(form, R.id.sav_female);
        click(form, R.id.tv_age);
        confirmWheel();
        click(form, R.id.tv_education);
        confirmWheel();
        type(form, R.id.et_contract_phone, "13900000002");
        click(form, R.id.tv_choose_areas);
        confirmWheel();
        postDesc(form, R.id.tv_personal_desc, "踏实肯干");
        click(form, R.id.tv_post_choose);
        tapDialogItem(0);
        click(form, R.id.tv_recruit_type);
        confirmWheel();
        click(form, R.id.tv_pay_method_job);
        tapDialogItem(0);
        addTag(form, R.id.tagView, "叉车");
        click(form, R.id.tv_choose_experience);
        AddWorkExperienceAct exp = next(form, AddWorkExperienceAct.class);
        View row = ((ViewGroup) exp.findViewById(R.id.ll_content)).getChildAt(0);
        type(exp, R.id.et_incompany_name, "秒知物流");
        for (int id : new int[]{R.id.tv_start_time, R.id.tv_end_time}) {
            row.findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_yes).performClick();
        }
        row.findViewById(R.id.ll_postion).performClick();
        tapDialogItem(0);
        type(exp, R.id.et_company_name, "仓库管理");
        click(exp, R.id.tv_btn_submit);
        returnTo(form, exp);
        assertEquals("秒知物流", ((android.widget.TextView) form.findViewById(R.id.tv_choose_experience)).getText().toString());
        JSONObject post = published(form, "2", "", 2);
        assertEquals("2", post.getString("sex"));
        assertEquals("[\"叉车\"]", post.getJSONArray("skill").toJSONString());
        assertEquals("仓库管理", post.getJSONArray("experienceList").getJSONObject(0).getString("responsibilities"));
        assertTrue(post.getString("companyProvince").length() > 0);
    }

    @Test
    public void datingProfileForAManWithAvatarAndLifePhotos() {
        com.quataro.app.miaozhi.view.HomeAct home = publishTab();
        tapGrid(home, "同城交友");
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvManLook).performClick();
        PublishMarryAndFriendAct form = ready(next(home, PublishMarryAndFriendAct.class));
        pickPictures(form, R.id.pic_recyclerview, 1);
        pickPictures(form, R.id.life_pic_recyclerview, 2);
        type(form, R.id.et_name, "张先生");
        click(form, R.id.tv_age);
        confirmWheel();
        type(form, R.id.et_height, "178");
        click(form, R.id.tv_education);
        confirmWheel();
        type(form, R.id.et_job, "工程师");
        click(form, R.id.tv_house);
        confirmWheel();
        click(form, R.id.check_car);
        type(form, R.id.et_car_num, "轿车");
        type(form, R.id.et_phones, "13900000003");
        pickAddress(form, R.id.tv_address);
        addTag(form, R.id.tagView, "跑步");
        describe(form, R.id.ll_personal_desc, "性格开朗", true);
        JSONObject post = published(form, "3", "张先生", 2);
        assertEquals("man", post.getString("formType"));
        assertEquals("18", post.getString("categoryId"));
        assertEquals(1, post.getIntValue("marriageCar"));
        assertTrue(post.getString("avatar").startsWith("https://"));
    }

    @Test
    public void lostAndFoundFromItsListScreen() {
        PublishFindPersonThingsAct form = fromList("寻人寻物", FindPersonAct.class, PublishFindPersonThingsAct.class);
        pickPictures(form, R.id.pic_recyclerview, 3);
        type(form, R.id.et_title, "寻找黑色钱包");
        type(form, R.id.et_contract_person, "赵女士");
        type(form, R.id.etPhone, "13900000004");
        describe(form, R.id.ly_input_detail, "在公园附近丢失", false);
        assertEquals("findThings", published(form, "4", "寻找黑色钱包", 3).getString("formType"));
    }

    @Test
    public void travelOfferFromThePublishGrid() {
        PublishTravelAct form = fromGrid("旅游出行", PublishTravelAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_title, "三亚五日游");
        type(form, R.id.et_price, "2999");
        type(form, R.id.et_phone, "13900000001");
        describe(form, R.id.tv_desc, "第一天海边", true);
        postDesc(form, R.id.tv_alert, "带好防晒");
        JSONObject post = published(form, "7", "三亚五日游", 2);
        assertEquals("带好防晒", post.getString("precautions"));
        assertTrue(post.getString("description").contains("\"image\""));
    }

    @Test
    public void weddingServiceWithItsServiceType() {
        PublishWeedServiceAct form = fromGrid("婚庆服务", PublishWeedServiceAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_company_name, "喜洋洋婚庆");
        click(form, R.id.tv_service_type);
        confirmWheel();
        type(form, R.id.et_wechat, "xiyy01");
        type(form, R.id.et_phone, "13900000005");
        pickAddress(form, R.id.tv_region);
        describe(form, R.id.tv_service_desv, "一站式婚礼", false);
        JSONObject post = published(form, "8", "喜洋洋婚庆", 2);
        assertEquals("27", post.getString("categoryId"));
    }

    @Test
    public void trainingFromItsListScreen() {
        PublishTrainAct form = fromList("培训教育", LawyerServiceAct.class, PublishTrainAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.tv_company_name, "星火职业学校");
        click(form, R.id.tv_train_type);
        confirmWheel();
        type(form, R.id.et_person, "孙老师");
        type(form, R.id.et_phone, "13900000006");
        describe(form, R.id.iv_add_info, "电工焊工培训", false);
        pickAddress(form, R.id.tv_address);
        JSONObject post = published(form, "9", "星火职业学校", 2);
        assertEquals("29", post.getString("categoryId"));
    }
}
