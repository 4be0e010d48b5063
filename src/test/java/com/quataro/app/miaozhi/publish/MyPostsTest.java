/*
 * Tests the Mine tab's posts screens (MyPublishAct) against StubServer: the published list and the
 * drafts list, search, delete, publishing a draft, republishing a rejected post, editing over an
 * old post, paging overlays and promotion. Each test logs in as ME and creates its posts with
 * post(), which calls publishCommoneInfo directly instead of going through a form. It then opens a
 * list with mine(). Results are read back from shown text, toasts and the server's rows through
 * posts(), stored and StubServer.find. StubServer.review sets a post's review state before the
 * screen is opened.
 */
package com.quataro.app.miaozhi.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.mine.MyPublishAct;
import com.quataro.app.miaozhi.widget.LoadingView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

import stubserver.StubServer;

/** J51-J53: my published posts and drafts (MineFragment -> MyPublishAct): list, search, delete, publish a draft, promote. */
public class MyPostsTest extends FormsBBase {

    /** A post saved through the forms' request (saveInformation) as the logged-in user; returns its id. */
    static String post(String formType, String categoryId, String name, Object status) {
        // Builds the map the forms send: a recruitment post carries the name as title, any other
        // form type as companyName, so later checks read the matching field.
        HashMap<String, Object> map = new HashMap<>();
        map.put("formType", formType);
        map.put("categoryId", categoryId);
        map.put("recruitment".equals(formType) ? "title" : "companyName", name);
        map.put("contactNum", "13900000010");
        // Status goes in exactly as the caller passes it: the tests use both strings such as "0"
        // and the number 1.
        map.put("status", status);
        // The server's reply is parsed and its data field is returned as the new post's id, which
        // review, stored and the edit calls use.
        return JSON.parseObject(call(OperationModle.INSTANCE.publishCommoneInfo(map))).getString("data");
    }

    /** Opens 我的发布 (entry ly_my_publish) or 本地保存 (ly_local_save) from the Mine tab, waiting for the text. */
    static MyPublishAct mine(int entry, String waitFor) {
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.tab_mine).performClick();
        // settle lets the Mine fragment attach under tag "tab4" before its view and entry are
        // looked up.
        settle();
        home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(entry).performClick();
        MyPublishAct act = next(home, MyPublishAct.class);
        // Waiting for a known post's text means the first page has loaded, so callers can assert
        // on the list straight away.
        waitUntil(() -> shown(act).contains(waitFor));
        return act;
    }

    @Test
    public void myPostsAreListedSearchedAndDeleted() {
        loginAs(ME, PW);
        post("recruitment", "1", "仓库管理员", "0");
        post("recruitment", "1", "叉车司机", "0");
        MyPublishAct act = mine(R.id.ly_my_publish, "仓库管理员");
        assertTrue(shown(act).contains("我的发布"));
        assertTrue(shown(act).contains("叉车司机"));
        EditText search = act.findViewById(R.id.et_content);
        search.setText("叉车");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search narrows the list to matching posts, so the other post's title must disappear.
        waitUntil(() -> !shown(act).contains("仓库管理员"));
        tapInRow(act, "叉车司机", R.id.qmui_delete);
        tapDialog("确定");
        waitUntil(() -> "删除成功".equals(toast()));
        waitUntil(() -> !shown(act).contains("叉车司机"));
        // After the confirmed delete only the other post is left on the server, so posts() returns
        // that one.
        assertEquals(1, posts().size());
        assertEquals("仓库管理员", posts().get(0).getString("title"));
    }

    @Test
    public void aDraftIsPublishedFromMyDrafts() {
        loginAs(ME, PW);
        // Saved with status 1, this post is a draft, so it is absent from category 1's public list
        // until it is published from the drafts screen.
        post("recruitment", "1", "暑期兼职", 1);
        assertFalse(listOf("1").contains("暑期兼职"));
        MyPublishAct act = mine(R.id.ly_local_save, "暑期兼职");
        assertTrue(shown(act).contains("本地保存"));
        tapInRow(act, "暑期兼职", R.id.qmui_publish);
        waitUntil(() -> "发布成功，后台正在审核中".equals(toast()));
        waitUntil(() -> !shown(act).contains("暑期兼职"));
        JSONObject post = posts().get(0);
        // Publishing the draft clears its draft flag, sets status "1", and puts it in the
        // category's public list.
        assertFalse(post.getBooleanValue("draft"));
        assertEquals("1", post.getString("status"));
        assertTrue(listOf("1").contains("暑期兼职"));
    }

    /** 重新发布 shows on a post the moderator turned down, not on an approved one, and sends it back for review. */
    @Test
    public void aTurnedDownPostIsRepublished() {
        loginAs(ME, PW);
        post("recruitment", "1", "洗碗工", "0");
        String no = post("recruitment", "1", "服务员", "0");
        // Review state "2" marks this post as turned down, which is what shows 重新发布 on its row
        // only.
        StubServer.review(no, "2");
        MyPublishAct act = mine(R.id.ly_my_publish, "服务员");
        assertFalse(shown(rowWith(act.getWindow().getDecorView(), "洗碗工")).contains("重新发布"));
        withText(rowWith(act.getWindow().getDecorView(), "服务员"), "重新发布").performClick();
        toast("发布成功，后台正在审核中");
        // Republishing sets the stored status back to "1".
        assertEquals("1", stored("info", "id", no, 0, "status"));
        waitUntil(() -> !shown(act).contains("重新发布"));
    }

    /** Editing a saved travel, wedding or housekeeping post sends its id, so the post is saved over, not beside. */
    @Test
    public void anEditedPostIsSavedOverTheOldOne() throws Exception {
        loginAs(ME, PW);
        // All three posts are saved with status 1 and an empty category; each edit call below
        // passes its id, so after the edits there are still 3 posts, with the new names on the old
        // ids.
        String travel = post("travel", "", "三日游", 1), wedding = post("wedding", "", "浪漫婚礼", 1), keeping = post("housekeeping", "", "好家政", 1);
        ArrayList<String> img = new ArrayList<>();
        OperationModle m = OperationModle.INSTANCE;
        call(m.publishTravel(travel, "", img, "五日游", "100", "13900000010", "无", "行程", 1));
        call(m.publishWeed(wedding, "浪漫婚庆", img, "", "wx1", "13900000010", "39.92", "116.41", "简介", 1));
        call(m.publishHouseKeep(keeping, "好管家", img, "", "wx1", "王", "13900000010", "北京", "39.92", "116.41", "简介", 1));
        assertEquals(3, posts().size());
        assertEquals("五日游", stored("info", "id", travel, 0, "title"));
        assertEquals("浪漫婚庆", stored("info", "id", wedding, 0, "companyName"));
        assertEquals("好管家", stored("info", "id", keeping, 0, "companyName"));
    }

    /** Paging through the categories and back leaves one loading overlay per page that has a view. */
    @Test
    public void pagingAwayAndBackAddsNoOverlay() {
        loginAs(ME, PW);
        post("recruitment", "1", "仓库管理员", "0");
        MyPublishAct act = mine(R.id.ly_my_publish, "仓库管理员");
        // Overlays are counted once the first page has loaded; moving to page 3 and back to 0 must
        // leave the same count.
        int overlays = all(act.getWindow().getDecorView(), LoadingView.class).size();
        ViewPager pager = act.findViewById(R.id.mViewPager);
        pager.setCurrentItem(3);
        settle();
        pager.setCurrentItem(0);
        settle();
        assertEquals(overlays, all(act.getWindow().getDecorView(), LoadingView.class).size());
    }

    /** 推荐 by status: rejected and under review are refused; an approved post's order goes to the pay stand-in, unpaid. */
    @Test
    public void promotingFollowsStatusAndAnUnpaidOrderPromotesNothing() {
        loginAs(ME, PW);
        String ok = post("recruitment", "1", "洗碗工", "0");
        StubServer.review(post("recruitment", "1", "服务员", "0"), "2");
        post("breakdown", "39", "二手轿车", "1"); // paid category, fee unpaid: under review
        MyPublishAct act = mine(R.id.ly_my_publish, "洗碗工");
        tapInRow(act, "服务员", R.id.qmui_recommond);
        assertEquals("您的信息已驳回，暂时不能推荐", toast());
        tapInRow(act, "洗碗工", R.id.qmui_recommond);
        // The screen's shown text is the failure message, so a missing pay dialog reports what the
        // screen displayed instead.
        assertTrue(shown(act), texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .toString().contains("支付金额："));
        tapDialog("支付宝");
        tapDialog("支付");
        // The pay step does not complete, so the order stays on the server as unpaid, with type
        // "2", for the approved post.
        waitUntil(() -> "未能完成支付 请重新尝试".equals(toast()));
        JSONArray orders = JSON.parseArray(String.valueOf(StubServer.find("orders", "informationId", ok)));
        assertEquals("2", orders.getJSONObject(0).getString("type"));
        assertEquals("unpaid", orders.getJSONObject(0).getString("state"));
        // The breakdown post is listed under its own tab, so that tab is opened before its row is
        // tapped.
        withText(act.findViewById(R.id.mTabLayout), "二手车").performClick();
        waitUntil(() -> shown(act).contains("二手轿车"));
        tapInRow(act, "二手轿车", R.id.qmui_recommond);
        assertEquals("您的信息正在审核中，暂时不能推荐", toast());
    }
}
