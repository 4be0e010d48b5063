/*
 * Continues the publish-form checks for the remaining categories on FormsBBase. Each test opens a
 * form from the publish grid, or from one of a grid item's children through fromGridChild. It
 * triggers one validation toast, fills the form, submits it and reads back the post and the
 * category list. One test follows the paid release path: the post is saved with status "0" and the
 * fee's order goes through the WeChat Pay entry activity; only an ERR_OK answer finishes the form.
 * Others check the nine-picture grid, the gallery's free-slot limit and a service-type picker
 * whose data failed to load.
 */
package com.quataro.app.miaozhi.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.entity.CompanyRecruitBean;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.details.HousePropertyDetailAct;
import com.quataro.app.miaozhi.view.publish.GridViewAdp;
import com.quataro.app.miaozhi.view.publish.PublishCarUpdateAct;
import com.quataro.app.miaozhi.view.publish.PublishEatPlayAct;
import com.quataro.app.miaozhi.view.publish.PublishEngineAct;
import com.quataro.app.miaozhi.view.publish.PublishHouseKeepAct;
import com.quataro.app.miaozhi.view.publish.PublishHouseSaleAct;
import com.quataro.app.miaozhi.view.publish.PublishHouseUpdateAct;
import com.quataro.app.miaozhi.view.publish.PublishLocalChainAct;
import com.quataro.app.miaozhi.view.publish.PublishMarketAct;
import com.quataro.app.miaozhi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** J40-J47 and J50: each category's form filled as a user does, with pictures, published to the stand-in server. */
public class PublishFormsBTest extends FormsBBase {

    @Test
    public void marketItemIsPublishedAsWantedAndListed() {
        PublishMarketAct form = fromGrid("闲置市场", PublishMarketAct.class);
        click(form, R.id.btn_submit);
        // With no pictures, the upload toast is the first refusal.
        assertEquals("请上传图片", toast());
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_title, "九成新手机");
        click(form, R.id.ll_information_cat);
        // wheelAt takes the index to choose on the wheel just opened, unlike confirmWheel, which
        // keeps the default.
        wheelAt(1);
        click(form, R.id.ll_service_type_market);
        wheelAt(2);
        type(form, R.id.et_quality, "九成新");
        type(form, R.id.et_price, "800");
        type(form, R.id.et_contract_name_market, "李四");
        type(form, R.id.et_phone_market, "13900000002");
        pickAddress(form, R.id.ll_mark_address);
        addTag(form, R.id.tagView, "原装");
        describe(form, R.id.ll_score_introduce, "无划痕", false);
        submit(form, R.id.btn_submit);
        assertEquals("发布成功，后台正在审核中", toast());
        JSONObject post = myPost();
        assertEquals("market", post.getString("formType"));
        assertEquals("1", post.getString("type"));
        assertEquals("34", post.getString("categoryId"));
        assertEquals(2, post.getJSONArray("img").size());
        // The single tag is stored as a JSON array string, not as a nested array.
        assertEquals("[\"原装\"]", post.getString("tags"));
        // Market posts are listed under key "10", although their categoryId is "34".
        assertTrue(listOf("10").contains("九成新手机"));
    }

    @Test
    public void housekeepingServiceIsPublishedWithItsTypeAndListed() {
        PublishHouseKeepAct form = fromGrid("家政服务", PublishHouseKeepAct.class);
        pickPictures(form, R.id.pic_recyclerview, 3);
        type(form, R.id.et_title, "好帮手家政");
        click(form, R.id.tv_service_type);
        wheelAt(1);
        type(form, R.id.et_contract_person, "张阿姨");
        type(form, R.id.et_phone, "1390000");
        click(form, R.id.btn_submit);
        // A seven-digit phone is refused before the WeChat id and address are even filled.
        assertEquals("请输入正确的手机号", toast());
        type(form, R.id.et_phone, "13900000003");
        type(form, R.id.et_wechat, "hbs_jz");
        pickAddress(form, R.id.tv_address);
        describe(form, R.id.tv_detail_info, "保洁钟点工", true);
        submit(form, R.id.btn_submit);
        JSONObject post = myPost();
        assertEquals("housekeeping", post.getString("formType"));
        assertEquals("36", post.getString("categoryId"));
        assertEquals(3, post.getJSONArray("img").size());
        // The typed WeChat id is stored under wechatNum.
        assertEquals("hbs_jz", post.getString("wechatNum"));
        assertTrue(listOf("11").contains("好帮手家政"));
    }

    @Test
    public void engineeringServiceIsPublishedAndListed() {
        PublishEngineAct form = fromGrid("工程建设", PublishEngineAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_company_name, "宏达建设");
        click(form, R.id.btn_submit);
        // With pictures and company filled, the missing service type is what blocks the submit.
        assertEquals("请选择服务类型", toast());
        click(form, R.id.btn_service_type);
        wheelAt(0);
        type(form, R.id.et_contract_name, "刘工");
        type(form, R.id.et_contract_phone, "13900000004");
        pickAddress(form, R.id.btn_address);
        describe(form, R.id.btn_service_intro, "土建施工", false);
        submit(form, R.id.btn_submit);
        JSONObject post = myPost();
        assertEquals("engineering", post.getString("formType"));
        assertEquals("37", post.getString("categoryId"));
        // Status "1": engineering is a free category, published without payment.
        assertEquals("1", post.getString("status"));
        assertTrue(listOf("12").contains("宏达建设"));
    }

    /** J50, releaseMethod 2: 二手车 is saved unpublished, the fee's order goes to WeChat Pay, which answers unpaid; only a paid answer closes the form. */
    @Test
    public void vehicleServiceWaitsForAPaidAnswer() {
        PublishCarUpdateAct form = fromGrid("二手车", PublishCarUpdateAct.class);
        // The button text announces the paid release path.
        assertEquals("支付并发布", ((TextView) form.findViewById(R.id.btn_submit)).getText().toString());
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_company_name, "顺达汽修");
        click(form, R.id.ctl_choose_service_type);
        wheelAt(1);
        type(form, R.id.et_contract_name, "赵师傅");
        type(form, R.id.et_contract_phone, "13900000005");
        pickAddress(form, R.id.ctl_choose_addr);
        describe(form, R.id.ctl_service_detail, "保养换油", false);
        // A plain click, not submit, because the form goes on to a pay dialog instead of
        // finishing.
        click(form, R.id.btn_submit);
        // The post must reach the server's info collection before the pay dialog is inspected.
        waitUntil(() -> !StubServer.find("info", null, null).isEmpty());
        settle();
        // The pay dialog shows the fee as 5.00.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付金额：5.00元"));
        ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_weixin).performClick();
        // Paying with the WeChat option records an intent to WXPayEntryActivity on the
        // application, which the wait below polls for.
        ShadowDialog.getLatestDialog().findViewById(R.id.qmui_pay).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity from the recorded intent delivers the SDK's answer; this
        // first answer is reported as cancelled.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("支付已取消", toast());
        // An unpaid answer keeps the form open so the user can retry.
        assertFalse(form.isFinishing());
        JSONObject post = myPost();
        assertEquals("breakdown", post.getString("formType"));
        assertEquals("40", post.getString("categoryId"));
        // The post exists but stays at status "0" until paid.
        assertEquals("0", post.getString("status"));
        // The order is found by informationId equal to the post's id; it holds payType "0" and
        // state "unpaid".
        JSONArray orders = JSON.parseArray(String.valueOf(StubServer.find("orders", "informationId", post.getString("id"))));
        assertEquals("0", orders.getJSONObject(0).getString("payType"));
        assertEquals("unpaid", orders.getJSONObject(0).getString("state"));
        // An unpaid post is not listed under key "13".
        assertFalse(listOf("13").contains("顺达汽修"));

        // A PayResp with ERR_OK is written into a Bundle that replaces the extras of the same
        // intent, and the entry activity is rebuilt with it.
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        paid.toBundle(extras);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(answer).replaceExtras(extras)).setup();
        // Only this paid answer finishes the form and shows the review toast.
        assertTrue(form.isFinishing());
        assertEquals("发布成功，后台正在审核中", toast());
    }

    @Test
    public void decorationServiceIsPublishedAndListed() {
        PublishHouseUpdateAct form = fromGrid("家装建材", PublishHouseUpdateAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_company_name, "美家装饰");
        click(form, R.id.et_contract_type);
        wheelAt(1);
        type(form, R.id.et_contract_name, "孙经理");
        type(form, R.id.et_contract_phone, "13900000006");
        pickAddress(form, R.id.tv_address);
        click(form, R.id.btn_submit);
        // The service introduction is checked after the address, so it is the only field left to
        // refuse.
        assertEquals("请输入服务介绍", toast());
        describe(form, R.id.tv_add_service_result, "全包半包", false);
        submit(form, R.id.btn_submit);
        JSONObject post = myPost();
        assertEquals("construction", post.getString("formType"));
        assertEquals("42", post.getString("categoryId"));
        assertTrue(listOf("14").contains("美家装饰"));
    }

    @Test
    public void foodAndFunIsPublishedWithHighlightsAndListed() {
        PublishEatPlayAct form = fromGrid("吃喝玩乐", PublishEatPlayAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_company_name, "老街火锅");
        click(form, R.id.ll_service_type);
        wheelAt(0);
        type(form, R.id.tv_contact_name, "周老板");
        type(form, R.id.et_phone, "13900000007");
        pickAddress(form, R.id.tv_adress);
        click(form, R.id.btn_submit);
        // At least one highlight tag is required before submitting.
        assertEquals("请添加优势亮点", toast());
        addTag(form, R.id.tagView, "麻辣鲜香");
        addTag(form, R.id.tagView, "停车方便");
        describe(form, R.id.tv_introduce, "招牌毛肚", true);
        submit(form, R.id.btn_submit);
        JSONObject post = myPost();
        assertEquals("eat", post.getString("formType"));
        assertEquals("43", post.getString("categoryId"));
        // Both added highlights are kept, giving two tags.
        assertEquals(2, post.getJSONArray("tags").size());
        assertTrue(listOf("15").contains("老街火锅"));
    }

    /** The property form (16 -> 房屋出租): its fields are those the property detail shows, and it shows them. */
    @Test
    public void propertyForRentIsPublishedWithItsDetailsAndListed() {
        // Child 1 of 房产 opens the sale form preset to 房屋出租.
        PublishHouseSaleAct form = fromGridChild("房产", 1, PublishHouseSaleAct.class);
        assertEquals("房屋出租", ((TextView) form.findViewById(R.id.tv_house_type)).getText().toString());
        pickPictures(form, R.id.pic_recyclerview, 3);
        type(form, R.id.et_title, "地铁口两居室");
        type(form, R.id.et_area, "89");
        click(form, R.id.btn_submit);
        // One refusal covers the price, rent and transfer fee, so any one of them satisfies it.
        assertEquals("请输入售价、租金或转让费", toast());
        type(form, R.id.et_rent, "4500");
        type(form, R.id.et_unit_type, "两室一厅");
        click(form, R.id.ll_toward);
        wheelAt(0);
        click(form, R.id.ll_furnish);
        wheelAt(0);
        click(form, R.id.ll_elevator);
        wheelAt(0);
        type(form, R.id.et_floor, "6/18");
        addTag(form, R.id.tagView, "近地铁");
        describe(form, R.id.ll_show_type, "南北通透", false);
        type(form, R.id.et_contract_name, "钱女士");
        type(form, R.id.et_phone, "13900000008");
        pickAddress(form, R.id.ll_address);
        submit(form, R.id.btn_submit);
        JSONObject post = myPost();
        assertEquals("houseSale", post.getString("formType"));
        assertEquals("46", post.getString("categoryId"));
        assertEquals("4500", post.getString("rent"));
        // Elevator choice 0 is stored as the label "有".
        assertEquals("有", post.getString("elevator"));
        assertFalse(post.getString("toward").isEmpty());
        assertFalse(post.getString("furnish").isEmpty());
        // Tags on this form are stored as highlights.
        assertEquals("[\"近地铁\"]", post.getString("highlights"));
        assertTrue(listOf("16").contains("地铁口两居室"));
        // The first row of list "16" is read straight from the server through OperationModle and
        // converted with Gson into the bean that the detail screen's newIntent expects.
        CompanyRecruitBean row = new Gson().fromJson(JSON.parseObject(call(OperationModle.INSTANCE.getDataList("16", 1)))
                .getJSONArray("data").getString(0), CompanyRecruitBean.class);
        HousePropertyDetailAct detail = Robolectric.buildActivity(HousePropertyDetailAct.class,
                HousePropertyDetailAct.Companion.newIntent(form, row)).setup().get();
        // The detail screen loads asynchronously, so the wait ends once the unit type appears.
        waitUntil(() -> shown(detail).contains("两室一厅"));
        // The area is shown with a ㎡ suffix, so the detail screen formats what the form stored.
        for (String s : new String[]{"4500", "89㎡", "6/18", "有", "近地铁", "钱女士"}) assertTrue(s, shown(detail).contains(s));
    }

    /** The local-chain form (17 -> 连锁加盟, whose own children are the service types). */
    @Test
    public void localChainIsPublishedWithItsStaffAndListed() {
        // Child 1 of 本地连锁 opens the chain form, whose service types are that child's own children.
        PublishLocalChainAct form = fromGridChild("本地连锁", 1, PublishLocalChainAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.tv_company_name, "一品餐饮");
        click(form, R.id.ll_service_type);
        wheelAt(0);
        click(form, R.id.btn_submit);
        // The employee count is required; it is stored as num.
        assertEquals("请输入员工人数", toast());
        type(form, R.id.et_emplee_num, "120");
        type(form, R.id.et_contract_name, "吴总");
        type(form, R.id.et_phone, "13900000009");
        pickAddress(form, R.id.ll_address);
        describe(form, R.id.ll_show_type, "全国三百家门店", false);
        submit(form, R.id.btn_submit);
        JSONObject post = myPost();
        assertEquals("local", post.getString("formType"));
        assertEquals("52", post.getString("categoryId"));
        assertEquals("120", post.getString("num"));
        assertEquals(2, post.getJSONArray("img").size());
        assertTrue(listOf("17").contains("一品餐饮"));
    }

    /** The grid's add tile counts pictures, not cells: with one slot free (8 pictures and the tile) it still opens the gallery. */
    @Test
    public void theLastFreePictureSlotCanBeFilled() {
        PublishEatPlayAct form = fromGrid("吃喝玩乐", PublishEatPlayAct.class);
        pickPictures(form, R.id.pic_recyclerview, 8);
        // With 8 pictures, the last cell is still the add tile.
        tapLast(form, R.id.pic_recyclerview);
        pickFromGallery(form, 1);
        waitUntil(() -> form.getMPicList().size() == 9);
    }

    /** Removing any picture of a full grid brings the add tile back. */
    @Test
    public void removingAPictureOfAFullGridBringsTheAddTileBack() {
        PublishMarketAct form = fromGrid("闲置市场", PublishMarketAct.class);
        tapLast(form, R.id.pic_recyclerview);
        pickFromGallery(form, 9);
        waitUntil(() -> form.getMPicList().size() == 9);
        RecyclerView rv = form.findViewById(R.id.pic_recyclerview);
        row(rv, 0).findViewById(R.id.iv_close).performClick();
        // idle lets the adapter apply the removal before its data is read.
        idle();
        List<Object> cells = ((GridViewAdp) rv.getAdapter()).getData();
        // After one removal the add tile is back as the last cell.
        assertEquals(R.mipmap.ic_choose_pic, cells.get(cells.size() - 1));
    }

    /** The gallery lets the user pick only as many pictures as the grid has room for. */
    @Test
    public void theGalleryOffersOnlyTheFreeSlots() {
        PublishMarketAct form = fromGrid("闲置市场", PublishMarketAct.class);
        pickPictures(form, R.id.pic_recyclerview, 2);
        tapLast(form, R.id.pic_recyclerview);
        // Two pictures held leave 9 − 2 = 7 slots for the gallery.
        assertEquals(7, PictureSelectionConfig.getInstance().maxSelectNum);
    }

    /** Service types that failed to load: confirming the empty picker leaves the type unchosen. */
    @Test
    public void anEmptyServiceTypePickerLeavesTheTypeUnchosen() {
        HomeAct home = publishTab();
        tapGrid(home, "工程建设");
        // The failures are queued after the grid tap and before the form is built, so they hit
        // only the form's own requests.
        StubServer.failNext("mobile/category/getCategoryHasIcon"); // the form's menu request
        StubServer.failNext("mobile/category/getCategoryHasIcon"); // and its service types
        PublishEngineAct form = ready(next(home, PublishEngineAct.class));
        pickPictures(form, R.id.pic_recyclerview, 1);
        type(form, R.id.et_company_name, "宏达建设");
        click(form, R.id.btn_service_type);
        confirmWheel();
        click(form, R.id.btn_submit);
        // Confirming the empty wheel chose nothing, so submit is refused on the service type.
        assertEquals("请选择服务类型", toast());
    }
}
