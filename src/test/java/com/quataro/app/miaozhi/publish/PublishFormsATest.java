/*
 * Drives the publish forms end to end under Robolectric. Each test reaches a form from the home
 * publish tab's grid or from a category's list screen, fills it with the FormsABase helpers, and
 * submits it. It then checks the post read back through myPost and the category list that should
 * now show it. The static published helper holds the checks the free categories share: the review
 * toast, status "1", the picture count and the title in the list for a given list id. Other tests
 * cover validation toasts, the description editor's block round trip, the nine-picture grid with
 * its add tile, and pickers confirmed after their data failed to load.
 */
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
import com.quataro.app.miaozhi.view.home.SingleClubAct;
import com.quataro.app.miaozhi.view.publish.AddWorkExperienceAct;
import com.quataro.app.miaozhi.view.publish.PublishFindPersonThingsAct;
import com.quataro.app.miaozhi.view.publish.PublishGetJobAct;
import com.quataro.app.miaozhi.view.publish.PublishMarryAndFriendAct;
import com.quataro.app.miaozhi.view.publish.PublishRecruitAct;
import com.quataro.app.miaozhi.view.publish.PublishTrainAct;
import com.quataro.app.miaozhi.view.publish.PublishTravelAct;
import com.quataro.app.miaozhi.view.publish.PublishWeedServiceAct;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.quataro.app.miaozhi.entity.MenuBean;
import com.quataro.app.miaozhi.view.publish.ChooseAddTypeAct;
import com.quataro.app.miaozhi.widget.AddTextView;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.publish.PublishServiceTypeAct;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import com.luck.picture.lib.config.PictureSelectionConfig;

import stubserver.StubServer;

/** J32-J39 (part A): each form filled as a user does, with pictures, published (free categories) and listed. */
public class PublishFormsATest extends FormsABase {

    /** J31: the publish tab's grid opens each category's form; 同城交友 asks man/woman, 物流快递 a child, 法律咨询 nothing. */
    @Test
    public void publishGridOpensTheCategorysForm() {
        HomeAct home = publishTab();
        // The grid must hold exactly 17 categories, and the shown text is passed as the message so
        // a failure prints what was on screen.
        assertEquals(17, grid(home).getAdapter().getItemCount());
        assertTrue(shown(home), shown(home).contains("公司招聘"));
        // Tapping 法律咨询 must start no activity at all, unlike the three categories tapped after it.
        tapGrid(home, "法律咨询");
        assertNull(shadowOf(home).getNextStartedActivity());
        tapGrid(home, "同城交友");
        // 同城交友 first shows a man/woman dialog; the woman choice starts the dating form with a
        // MenuBean whose id is "19", while the man's post later carries categoryId "18".
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvWomenLook).performClick();
        Intent dating = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishMarryAndFriendAct.class.getName(), dating.getComponent().getClassName());
        assertEquals("19", ((MenuBean) dating.getSerializableExtra("bean")).getId());
        tapGrid(home, "物流快递");
        // 物流快递 shows a wheel of its children; moving the first wheel to index 3 and confirming
        // starts a form whose menuBean has formType "hitchhiker" and whose upBeanLevel parent has
        // id "6".
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).get(0).setCurrentItem(3);
        confirmWheel();
        Intent ride = shadowOf(home).getNextStartedActivity();
        assertEquals("hitchhiker", ((MenuBean) ride.getSerializableExtra("menuBean")).getFormType());
        assertEquals("6", ((MenuBean) ride.getSerializableExtra("upBeanLevel")).getId());
        tapGrid(home, "公司招聘");
        // Recruitment receives its category as the plain string extra categoryId "1" rather than a
        // serialized MenuBean.
        assertEquals("1", next(home, PublishRecruitAct.class).getIntent().getStringExtra("categoryId"));
    }

    /** Publishes, checks the review toast and returns the post the server now holds, after checking its category's list. */
    static JSONObject published(Activity form, String pid, String title, int pictures) {
        submit(form, R.id.btn_submit);
        assertEquals("发布成功，后台正在审核中", toast());
        JSONObject post = myPost();
        // Status "1" marks a post published straight away; the paid path in the other test class
        // leaves it at "0".
        assertEquals("1", post.getString("status"));
        assertEquals(pictures, post.getJSONArray("img").size());
        // The list text doubles as the failure message; pid is the list key, which is not always
        // the same as the post's categoryId.
        assertTrue(listOf(pid), listOf(pid).contains(title));
        return post;
    }

    @Test
    public void recruitmentPostFromThePublishGrid() {
        PublishRecruitAct form = fromGrid("公司招聘", PublishRecruitAct.class);
        // With nothing filled in, the picture check is the first to refuse the form.
        click(form, R.id.btn_submit);
        assertEquals("请上传图片", toast());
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
        // The benefits dialog takes several choices: items 0 and 1 are both tapped before btnSure,
        // which is why welfare holds two entries.
        click(form, R.id.lyFringeBenefits);
        tapDialogItem(0);
        tapDialogItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        type(form, R.id.et_company_name, "秒知物流");
        describe(form, R.id.ly_company_desc, "成立十年", false);
        pickAddress(form, R.id.lyChooseArea);
        type(form, R.id.et_contract, "王经理");
        type(form, R.id.et_phone, "13900000009");
        // Recruitment is listed under key "1", the same value as its categoryId extra.
        JSONObject post = published(form, "1", "招聘仓库管理员", 2);
        assertEquals("recruitment", post.getString("formType"));
        assertEquals(2, post.getJSONArray("welfare").size());
        assertEquals("负责收发货", post.getString("professionDesc"));
        assertEquals("0", post.getString("negotiable"));
    }

    @Test
    public void resumeFromTheJobSeekersListWithWorkExperience() {
        PublishGetJobAct form = fromList("求职简历", MenuTypeListAct.class, PublishGetJobAct.class);
        fillResume(form);
        // fillResume leaves the current address empty, so submit is refused on that field alone.
        click(form, R.id.btn_submit);
        assertEquals("请选择现居地址", toast());
        pickAddress(form, R.id.tv_current_address);
        click(form, R.id.tv_choose_experience);
        AddWorkExperienceAct exp = next(form, AddWorkExperienceAct.class);
        // The time and position pickers live on the first row inside ll_content, so they are
        // clicked through that row rather than through the activity.
        View row = ((ViewGroup) exp.findViewById(R.id.ll_content)).getChildAt(0);
        type(exp, R.id.et_incompany_name, "秒知物流");
        for (int id : new int[]{R.id.tv_start_time, R.id.tv_end_time}) {
            // Both the start and end time pickers are confirmed through the same
            // tv_common_dialog_yes button, each keeping its default value.
            row.findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_yes).performClick();
        }
        row.findViewById(R.id.ll_postion).performClick();
        tapDialogItem(0);
        type(exp, R.id.et_company_name, "仓库管理");
        click(exp, R.id.tv_btn_submit);
        returnTo(form, exp);
        // After the experience screen returns, the form's label shows the company typed there.
        assertEquals("秒知物流", ((TextView) form.findViewById(R.id.tv_choose_experience)).getText().toString());
        // Resumes are listed under key "2" with an empty title argument.
        JSONObject post = published(form, "2", "", 2);
        assertEquals("2", post.getString("sex"));
        // The skill array holds the single skill that fillResume chose.
        assertEquals("[\"叉车\"]", post.getJSONArray("skill").toJSONString());
        assertEquals("仓库管理", post.getJSONArray("experienceList").getJSONObject(0).getString("responsibilities"));
        assertTrue(post.getString("companyProvince").length() > 0 && post.getString("address").length() > 0);
    }

    @Test
    public void datingProfileForAManWithAvatarAndLifePhotos() {
        HomeAct home = publishTab();
        tapGrid(home, "同城交友");
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvManLook).performClick();
        // ready waits for the started form before it is filled.
        PublishMarryAndFriendAct form = ready(next(home, PublishMarryAndFriendAct.class));
        fillProfile(form, "张先生");
        click(form, R.id.tv_house);
        confirmWheel();
        click(form, R.id.check_car);
        type(form, R.id.et_car_num, "轿车");
        // published expects 2 images: the one avatar goes to the avatar field, so only the two
        // life photos count toward img.
        JSONObject post = published(form, "3", "张先生", 2);
        assertEquals("man", post.getString("formType"));
        assertEquals("18", post.getString("categoryId"));
        // Checking check_car and typing a car sets marriageCar to 1.
        assertEquals(1, post.getIntValue("marriageCar"));
        // The picked avatar is uploaded, so the post holds a remote https address rather than a
        // local path.
        assertTrue(post.getString("avatar").startsWith("https://"));
    }

    /** A woman's profile, from the singles list's 发布: no house or car asked. */
    @Test
    public void datingProfileForAWomanFromTheSinglesList() {
        Activity club = publishIn("同城交友", SingleClubAct.class);
        // The singles list's dialog uses tv_woman, a different view id from the grid dialog's
        // mTvWomenLook.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        PublishMarryAndFriendAct form = ready(next(club, PublishMarryAndFriendAct.class));
        // For a woman the man-only section ly_boy_view is hidden, so house and car are never
        // offered.
        assertEquals(View.GONE, form.findViewById(R.id.ly_boy_view).getVisibility());
        fillProfile(form, "王女士");
        JSONObject post = published(form, "3", "王女士", 2);
        assertEquals("woman", post.getString("formType"));
        // With no house picked, marriageRoom is absent from the post altogether.
        assertNull(post.get("marriageRoom"));
    }

    /** Avatar, life photos and the fields both profiles share. */
    static void fillProfile(PublishMarryAndFriendAct form, String name) {
        pickPictures(form, R.id.pic_recyclerview, 1);
        pickPictures(form, R.id.life_pic_recyclerview, 2);
        type(form, R.id.et_name, name);
        click(form, R.id.tv_age);
        confirmWheel();
        type(form, R.id.et_height, "170");
        click(form, R.id.tv_education);
        confirmWheel();
        type(form, R.id.et_job, "工程师");
        type(form, R.id.et_phones, "13900000003");
        pickAddress(form, R.id.tv_address);
        // Tags are added one at a time; the same helper fills the market and eat forms in the
        // other class.
        addTag(form, R.id.tagView, "跑步");
        describe(form, R.id.ll_personal_desc, "性格开朗", true);
    }

    /** A logistics line from the 物流快递 list's 发布 (child picked there): address, transit place, destination, then the share. */
    @Test
    public void logisticsLineFromItsListScreen() {
        Activity list = publishIn("物流快递", LawyerServiceAct.class);
        // The controller is kept because shareAndReturn needs it to bring the form back after the
        // share.
        ActivityController<PublishServiceTypeAct> c = serviceForm(list, 0);
        PublishServiceTypeAct form = c.get();
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_title_wuliu, "顺通物流");
        type(form, R.id.et_contract_person, "吴经理");
        type(form, R.id.et_phone_wuliu, "13900000008");
        pickAddress(form, R.id.tv_zhida);
        // Ticking checkBoxYes makes a transit place required, so the next submit is refused until
        // et_middle_address is filled; the post then has isTransit "1".
        click(form, R.id.checkBoxYes);
        click(form, R.id.btn_submit);
        assertEquals("请输入中转地", toast());
        type(form, R.id.et_middle_address, "武汉");
        click(form, R.id.tv_arrive);
        // The destination picker is confirmed at its default, which gives the post a non-empty
        // district.
        confirmWheel();
        describe(form, R.id.tv_desc, "全国专线", false);
        // This form publishes through the share, so published is not used and the checks are made
        // on myPost directly.
        shareAndReturn(c);
        JSONObject post = myPost();
        assertEquals("logistics", post.getString("formType"));
        assertEquals("1", post.getString("isTransit"));
        assertTrue(post.getString("district").length() > 0);
        assertTrue(listOf("6").contains("顺通物流"));
    }

    @Test
    public void lostAndFoundFromItsListScreen() {
        PublishFindPersonThingsAct form = fromList("寻人寻物", FindPersonAct.class, PublishFindPersonThingsAct.class);
        pickPictures(form, R.id.pic_recyclerview, 3);
        // Pictures are present, so the refusal names the missing title.
        click(form, R.id.btn_submit);
        assertEquals("请输入标题", toast());
        type(form, R.id.et_title, "寻找黑色钱包");
        type(form, R.id.et_contract_person, "赵女士");
        type(form, R.id.etPhone, "13900000004");
        describe(form, R.id.ly_input_detail, "在公园附近丢失", false);
        assertEquals("findThings", published(form, "4", "寻找黑色钱包", 3).getString("formType"));
    }

    /** 物流快递 publishes on a share (releaseMethod 1): nothing is sent until WeChat answers and the form comes back. */
    @Test
    public void truckRentalIsPublishedAfterItsShare() {
        ActivityController<PublishServiceTypeAct> c = truckForm(publishTab());
        PublishServiceTypeAct form = c.get();
        // The button text signals that this form publishes by sharing.
        assertEquals("转发并发布", ((TextView) form.findViewById(R.id.btn_submit)).getText().toString());
        fillTruck(form);
        shareAndReturn(c);
        JSONObject post = myPost();
        assertEquals("truck", post.getString("formType"));
        // The truck type stored is the label text chosen in fillTruck.
        assertEquals("厢式货车", post.getString("type"));
        assertTrue(listOf("6").contains("9米6货车出租"));
    }

    /** J48: the description editor's image and text blocks (the image uploaded), refused while a block is empty, reopened in order. */
    @Test
    public void descriptionEditorReturnsItsBlocksInOrder() {
        PublishFindPersonThingsAct form = fromGrid("寻人寻物", PublishFindPersonThingsAct.class);
        click(form, R.id.ly_input_detail);
        ChooseAddTypeAct ed = next(form, ChooseAddTypeAct.class);
        ViewGroup blocks = ed.findViewById(R.id.ly_add_view);
        click(ed, R.id.btn_add_pic);
        // Confirming the editor while the image block is still empty is refused with the upload
        // toast.
        click(ed, R.id.tv_bar_right);
        assertEquals("请上传图片", toast());
        // Blocks are children of ly_add_view in the order they were added, so index 0 is the image
        // block.
        AddTextView image = (AddTextView) blocks.getChildAt(0);
        pickInto(ed, image);
        click(ed, R.id.btn_add_txt);
        click(ed, R.id.tv_bar_right);
        // The new text block is empty, so confirming is refused again, this time with the content
        // toast.
        assertEquals("请输入内容", toast());
        ((EditText) blocks.getChildAt(1).findViewById(R.id.et_content)).setText("黑色皮质");
        click(ed, R.id.tv_bar_right);
        returnTo(form, ed);
        // The picked image was uploaded; the block holds the server file address, which is passed
        // as the message on failure.
        assertTrue(image.getmData(), image.getmData().startsWith("https://server.example/files/"));
        // The form's summary label shows the first block's data, here the image address.
        assertEquals(image.getmData(), ((TextView) form.findViewById(R.id.tv_detail_info)).getText().toString());
        click(form, R.id.ly_input_detail);
        ViewGroup again = next(form, ChooseAddTypeAct.class).findViewById(R.id.ly_add_view);
        // Reopening the editor rebuilds both blocks from the saved description, image first and
        // text second.
        assertEquals(2, again.getChildCount());
        assertEquals(image.getmData(), ((AddTextView) again.getChildAt(0)).getmData());
        assertEquals("黑色皮质", ((AddTextView) again.getChildAt(1)).getTextData());
    }

    @Test
    public void travelOfferFromThePublishGrid() {
        PublishTravelAct form = fromGrid("旅游出行", PublishTravelAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_title, "三亚五日游");
        type(form, R.id.et_price, "2999");
        type(form, R.id.et_phone, "1390000");
        click(form, R.id.btn_submit);
        // A seven-digit phone number is refused with the phone-format toast.
        assertEquals("请输入正确的手机号", toast());
        type(form, R.id.et_phone, "13900000001");
        describe(form, R.id.tv_desc, "第一天海边", true);
        postDesc(form, R.id.tv_alert, "带好防晒");
        JSONObject post = published(form, "7", "三亚五日游", 2);
        assertEquals("带好防晒", post.getString("precautions"));
        // The description was entered with describe(..., true), and the stored description must
        // contain an "image" key.
        assertTrue(post.getString("description").contains("\"image\""));
    }

    /** With eight pictures held the add tile still opens the gallery, for the one picture left. */
    @Test
    public void pictureGridTakesItsLastPicture() {
        PublishTravelAct form = fromGrid("旅游出行", PublishTravelAct.class);
        pickPictures(form, R.id.pic_recyclerview, 8);
        // With 8 pictures the last cell is the add tile; tapping it sets the gallery limit to 9 −
        // 8 = 1.
        tapLast(form, R.id.pic_recyclerview);
        assertEquals(1, PictureSelectionConfig.getInstance().maxSelectNum);
        pickFromGallery(form, 1);
        waitUntil(() -> form.getMPicList().size() == 9);
        // At nine pictures the adapter data equals the picture list, so no add tile remains.
        assertEquals(form.getMPicList(), form.getMAdapter().getData());
    }

    /** Removing the first picture of a full grid brings back the add tile. */
    @Test
    public void removingAPictureFromAFullGridBringsBackTheAddTile() {
        PublishWeedServiceAct form = fromGrid("婚庆服务", PublishWeedServiceAct.class);
        // On an empty grid the last cell is the add tile itself, so nine pictures can be picked at
        // once.
        tapLast(form, R.id.pic_recyclerview);
        pickFromGallery(form, 9);
        waitUntil(() -> form.getMPicList().size() == 9);
        row(form.findViewById(R.id.pic_recyclerview), 0).findViewById(R.id.iv_close).performClick();
        assertEquals(9, form.getMAdapter().getData().size());
        // Removing one of nine leaves 8 pictures plus the tile, so the data again has 9 cells with
        // the tile at index 8.
        assertEquals(R.mipmap.ic_choose_pic, form.getMAdapter().getData().get(8));
    }

    /** A full avatar grid (three) opens no gallery when one of its avatars is tapped. */
    @Test
    public void fullAvatarGridOpensNoGallery() {
        HomeAct home = publishTab();
        tapGrid(home, "同城交友");
        ShadowDialog.getLatestDialog().findViewById(R.id.mTvManLook).performClick();
        PublishMarryAndFriendAct form = ready(next(home, PublishMarryAndFriendAct.class));
        // The avatar grid's limit is three; once full, its last cell is an avatar, and tapping it
        // starts nothing.
        tapLast(form, R.id.pic_recyclerview);
        pickFromGallery(form, 3);
        waitUntil(() -> form.getMPicList().size() == 3);
        tapLast(form, R.id.pic_recyclerview);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** The 直达地区 picker confirmed while no areas could be loaded leaves the area unset. */
    @Test
    public void areaPickerWithoutAreasLeavesTheAreaUnset() {
        Activity list = publishIn("物流快递", LawyerServiceAct.class);
        // The failure is queued before serviceForm builds the form, so the form's own area request
        // is the one that fails.
        StubServer.failNext("common/area/getAllArea");
        PublishServiceTypeAct form = serviceForm(list, 0).get();
        click(form, R.id.tv_arrive);
        confirmWheel();
        // trim allows for whitespace in the label; an unchosen area leaves no text.
        assertEquals("", text(form, R.id.tv_arrive).trim());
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
        // Wedding service posts carry categoryId "27" and are listed under key "8".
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
        // Training posts carry categoryId "29" and are listed under key "9".
        assertEquals("29", post.getString("categoryId"));
    }
}
