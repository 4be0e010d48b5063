/*
 * Covers the clap feed reached from home: paging, the own-clap rule, collect, share, a retried
 * failed page, a recreated feed, the detail screen with comments, collect and report, and
 * publishing. Data is posted as other users through OperationModle calls. The feed is opened with
 * openFeed, and the first ClapFragment, tagged "0", is read through feed. Failures are forced with
 * StubServer.failNext, and results are checked both on screen and in the StubServer store.
 */
package com.quataro.app.miaozhi.news;

import static com.quataro.app.miaozhi.news.NewsTest.scrollToEnd;
import static com.quataro.app.miaozhi.news.NewsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.AppTest;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.clap.ClapDetailsAct;
import com.quataro.app.miaozhi.view.clap.ClapFragment;
import com.quataro.app.miaozhi.view.clap.PublishClapAct;
import com.quataro.app.miaozhi.view.home.ClapAct;
import com.quataro.app.miaozhi.view.login.LoginAct;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

/** J60-J65: the clap feed, a clap with its comments, collect, report and publishing. */
public class ClapTest extends AppTest {

    /** Another user posts n claps ("拍n"); returns nothing, leaves that user logged in. */
    static void othersPost(String phone, int n) {
        // The user who posts stays logged in after this method, so callers log in again as whoever
        // should view the feed.
        loginAs(phone, "abc12345");
        ArrayList<String> img = new ArrayList<>(Collections.singletonList("https://server.example/static/20x20/3366CC.png"));
        // Claps are posted from "拍1" up to "拍n", so "拍n" is the newest.
        for (int i = 1; i <= n; i++) call(OperationModle.INSTANCE.publishClap("拍" + i, "内容" + i, img));
    }

    static ClapFragment feed(ClapAct act) {
        // The feed page is the fragment tagged "0". The method waits until its view exists and its
        // first page holds data.
        ClapFragment f = (ClapFragment) act.getSupportFragmentManager().findFragmentByTag("0");
        waitUntil(() -> f.getView() != null && !f.getMAdapter().getData().isEmpty());
        return f;
    }

    static ClapAct openFeed() {
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.iv_clap).performClick();
        return next(home, ClapAct.class);
    }

    static void waitStarted(String simpleName) {
        waitUntil(() -> {
            // Each read takes an intent from the queue of started activities. Intents for other
            // screens are thrown away until one whose class name ends with the given name turns
            // up.
            Intent i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().endsWith(simpleName);
        });
    }

    @Test
    public void feedPagesHidesActionsOnMyOwnClapAndShares() {
        // Eleven others' claps plus one of mine make 12 in all. The first page shows 10 of them.
        othersPost("13900000002", 11);
        loginAs("13900000001", "abc12345");
        call(OperationModle.INSTANCE.publishClap("我的拍", "我的内容", new ArrayList<>(Collections.singletonList("u"))));
        ClapAct act = openFeed();
        ClapFragment feed = feed(act);
        RecyclerView list = feed.requireView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> feed.getMAdapter().getData().size() == 10);
        // My clap is the newest, so it is row 0. Its collect and report actions are hidden.
        View mine = row(list, 0);
        assertTrue(texts(mine).contains("我的拍"));
        assertEquals(View.GONE, mine.findViewById(R.id.img_collection).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.btnReport).getVisibility());
        View other = row(list, 1);
        // The other user's newest clap, "拍11", comes right after mine.
        assertTrue(texts(other).contains("拍11"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.img_collection).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.btnReport).getVisibility());
        // J63 from the row: the row takes the server's new state
        other.findViewById(R.id.img_collection).performClick();
        // The row shows the collect state the server returned, as "1".
        waitUntil(() -> "1".equals(feed.getMAdapter().getData().get(1).isCollect()));
        assertEquals(1, StubServer.find("collects", "kind", "pat").size());
        scrollToEnd(list);
        // Scrolling to the end loads the remaining 2 claps, giving 10 + 2 = 12.
        waitUntil(() -> feed.getMAdapter().getData().size() == 12);
        // J29 share from a row: the share sheet, then WeChat answers
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(list, 1).findViewById(R.id.btn_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        waitStarted("WXEntryActivity");
    }

    /** A next page that fails marks the footer failed, and tapping it loads that page. */
    @Test
    public void failedNextPageOffersARetry() {
        othersPost("13900000002", 11);
        ClapFragment feed = feed(openFeed());
        waitUntil(() -> feed.getMAdapter().getData().size() == 10);
        // Only the next call to the clap list fails, so the later retry succeeds.
        StubServer.failNext("mobile/pat/getPatList");
        scrollToEnd(feed.requireView().findViewById(R.id.mRecyclerView));
        waitUntil(() -> feed.getMAdapter().getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // With 10 data rows, position 10 is the load-more footer.
        row(feed.requireView().findViewById(R.id.mRecyclerView), 10).performClick(); // the footer asks for the same page again
        // The retry loads the one clap left, making 11.
        waitUntil(() -> feed.getMAdapter().getData().size() == 11);
    }

    /** A recreated feed keeps the one restored fragment. */
    @Test
    public void recreatedFeedHoldsOneFragment() {
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.iv_clap).performClick();
        ClapAct act = Robolectric.buildActivity(ClapAct.class, shadowOf(home).getNextStartedActivity()).setup().recreate().get();
        idle();
        // After recreate, the restored fragment must be the only ClapFragment. A second one added
        // on top would make the count 2.
        assertEquals(1, act.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ClapFragment).count());
    }

    @Test
    public void clapDetailCommentsDeleteOwnCollectAndReport() {
        othersPost("13900000002", 1);
        // The first stored clap is the only one, "拍1", posted by the other user.
        String id = stored("claps", null, null, 0, "id");
        // This comment is made while the other user is still logged in, so "me" cannot delete it.
        call(OperationModle.INSTANCE.addClapComment(id, "别人的评论"));
        loginAs("13900000001", "abc12345");
        ClapAct act = openFeed();
        ClapFragment feed = feed(act);
        row(feed.requireView().findViewById(R.id.mRecyclerView), 0).performClick();
        ClapDetailsAct detail = next(act, ClapDetailsAct.class);
        waitUntil(() -> detail.getMAdapter().getData().size() == 1 && "内容1".contentEquals(detail.getMTvContent().getText()));
        // The header counts the one comment that existed when the page loaded.
        assertEquals("1评论", detail.getMTvCommentCount().getText().toString());

        EditText input = detail.findViewById(R.id.et_comment);
        // Sending an empty comment shows a toast and adds nothing.
        send(input, "", EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(input, "我的评论", EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> detail.getMAdapter().getData().size() == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // only my own comment offers deletion, and deleting it removes it on the server
        RecyclerView comments = detail.findViewById(R.id.comment_recyclerview);
        // Comment rows start at position 1 of the list. My new comment comes before the other
        // user's older one.
        View myRow = row(comments, 1), otherRow = row(comments, 2);
        assertEquals(View.GONE, otherRow.findViewById(R.id.tv_del).getVisibility());
        assertEquals(View.VISIBLE, myRow.findViewById(R.id.tv_del).getVisibility());
        myRow.findViewById(R.id.tv_del).performClick();
        waitUntil(() -> detail.getMAdapter().getData().size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the other user's comment stays in the store.
        assertEquals(1, StubServer.find("comments", "kind", "pat").size());
        assertEquals("别人的评论", stored("comments", "kind", "pat", 0, "content"));

        // J63 collect and uncollect from the header
        detail.getMImgColl().performClick();
        // Waits until the store holds one collect for this clap and the detail screen shows state
        // "1".
        waitUntil(() -> StubServer.find("collects", "targetId", id).size() == 1 && "1".equals(detail.getMCollectionStatus()));
        detail.getMImgColl().performClick(); // sends the state the server returned, not the one loaded with the page
        waitUntil(() -> StubServer.find("collects", "targetId", id).isEmpty() && "0".equals(detail.getMCollectionStatus()));

        // J64 report: a reason is required
        detail.getMBtnReport().performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Without a reason, the report is refused and the dialog stays open.
        report.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        ((EditText) report.findViewById(R.id.et_reason)).setText("虚假内容");
        report.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> !report.isShowing());
        // The reason typed into the dialog is stored as the report's content for this clap.
        assertEquals("虚假内容", stored("reports", "targetId", id, 0, "content"));
    }

    @Test
    public void publishAClapNeedsLoginTitleAndPicture() throws Exception {
        ClapAct act = openFeed();
        // While logged out, publishing opens the login screen instead.
        act.findViewById(R.id.btn_publish).performClick();
        next(act, LoginAct.class);
        loginAs("13900000001", "abc12345");
        act.findViewById(R.id.btn_publish).performClick();
        PublishClapAct pub = next(act, PublishClapAct.class);
        View submit = pub.findViewById(R.id.tv_bar_right);
        // The title is checked first, then the picture.
        submit.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) pub.findViewById(R.id.et_clap_title)).setText("新拍");
        ((EditText) pub.findViewById(R.id.et_clap_content)).setText("路边风景");
        submit.performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // Row 0 of the picture list is the slot that opens the gallery.
        row(pub.findViewById(R.id.pic_recyclerview), 0).performClick();
        pickFromGallery(pub, 1);
        waitUntil(() -> pub.getMPicList().size() == 1);
        // One picture is picked, and the adapter holds one row more than the pictures.
        assertEquals(2, pub.getMAdapter().getData().size());
        submit.performClick();
        // A successful publish closes the screen with a toast saying the clap is under review.
        waitUntil(pub::isFinishing);
        assertEquals("发布成功，后台正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals("路边风景", stored("claps", "title", "新拍", 0, "content"));
        ClapFragment feed = (ClapFragment) act.getSupportFragmentManager().findFragmentByTag("0");
        ((SmartRefreshLayout) feed.requireView().findViewById(R.id.mSmartRefresh)).autoRefresh();
        // After a refresh, the feed shows the one clap just published.
        waitUntil(() -> feed.getMAdapter().getData().size() == 1);
        assertEquals("新拍", feed.getMAdapter().getData().get(0).getTitle());
    }
}
