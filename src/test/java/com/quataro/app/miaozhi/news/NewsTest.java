/*
 * Drives the app's news screens under Robolectric against StubServer: the home tab's news list
 * with paging and search, the full consult list, an article's detail with its favourite toggle,
 * and its comment screens. Each test starts the app with StartTest.startAndAgree and reaches a
 * screen by clicks or taps. It then uses waitUntil to let asynchronous loads land before it checks
 * adapter data, view text, toasts or the server's stored rows. StubServer.failNext forces one
 * request to fail, so the tests can check the load-more Fail state and its retry through the
 * footer.
 */
package com.quataro.app.miaozhi.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import com.quataro.app.miaozhi.AppTest;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.home.AllCommentAct;
import com.quataro.app.miaozhi.view.home.ConsultDetailsAct;
import com.quataro.app.miaozhi.view.home.ConsultListAct;
import com.quataro.app.miaozhi.view.information.InformationFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J56-J59: news list and search, an article, its favourite toggle and its comments. */
public class NewsTest extends AppTest {

    /** A finger tap (down, up) on a view, as the swipe rows need. */
    public static void tap(View v) {
        // Both events share the down time t, and the up is stamped 50 ms later, so the pair reads
        // as one short tap at (5, 5) in the view's own coordinates.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Scrolls to the end of the list, which makes the adapter ask for the next page. */
    public static void scrollToEnd(RecyclerView rv) {
        // The last adapter position includes the load-more footer, which sits at position 10 after
        // a 10-row page, so bringing it into view starts the next page's request.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    /**
     * The text is set before the editor action fires, so the screen's action listener reads the
     * new text as if the keyboard's search or send key was pressed.
     */
    public static void send(EditText input, String text, int action) {
        input.setText(text);
        input.onEditorAction(action);
    }

    @Test
    public void newsTabPagesAndSearches() {
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.tab_information).performClick();
        // The news fragment exists under tag "tab1" only after the tab click has been processed,
        // so the test waits for it before looking it up and casting.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("tab1") != null);
        InformationFragment news = (InformationFragment) home.getSupportFragmentManager().findFragmentByTag("tab1");
        // The first page has 10 rows; after the scroll, 12 means the second page added 2; the
        // search then replaces the list with its 2 matches.
        waitUntil(() -> news.getMAdapter().getData().size() == 10);
        RecyclerView list = news.requireView().findViewById(R.id.mRecyclerView);
        assertTrue(texts(row(list, 0)).contains("本周天气与出行建议"));
        row(list, 0).findViewById(R.id.content).performClick(); // a row's text opens its article too
        assertEquals(ConsultDetailsAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        scrollToEnd(list);
        waitUntil(() -> news.getMAdapter().getData().size() == 12);
        send(news.requireView().findViewById(R.id.et_content), "出行", EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> news.getMAdapter().getData().size() == 2);
        assertEquals("交通出行高峰时段提醒", news.getMAdapter().getData().get(1).getTitle());
    }

    @Test
    public void readFavouriteAndCommentOnAnArticle() {
        loginAs("13900000001", "abc12345");
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.tvAllZiXun).performClick();
        ConsultListAct list = next(home, ConsultListAct.class);
        waitUntil(() -> list.getMAdapter().getData().size() == 10);
        // Row 1 is the second article, whose id is 11, as the collects checks on targetId "11"
        // below rely on.
        tap(row(list.findViewById(R.id.mRecyclerView), 1));
        ConsultDetailsAct detail = next(list, ConsultDetailsAct.class);
        TextView title = detail.findViewById(R.id.tv_title_detail);
        waitUntil(() -> "垃圾分类新规实施".contentEquals(title.getText()));
        assertEquals("2024-05-11 09:00", ((TextView) detail.findViewById(R.id.tv_time_detail)).getText().toString());

        // J58: favourite, then unfavourite; the server's state is shown
        detail.findViewById(R.id.tv_collect_detail).performClick();
        // Both conditions must hold together: one collects row for target 11 on the server and
        // isCollect "1" on the screen; after the second click both must go back to no row and "0".
        waitUntil(() -> StubServer.find("collects", "targetId", "11").size() == 1 && "1".equals(detail.getDetail().getIsCollect()));
        detail.findViewById(R.id.tv_collect_detail).performClick();
        waitUntil(() -> StubServer.find("collects", "targetId", "11").isEmpty() && "0".equals(detail.getDetail().getIsCollect()));

        // J59: an empty comment is refused by the screen; a real one is added and the count reloads
        EditText input = detail.findViewById(R.id.et_comment_consult);
        // The empty comment is checked at once, with no waitUntil, because the refusal toast comes
        // from the screen itself, not from a request.
        send(input, "", EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(input, "很有用", EditorInfo.IME_ACTION_SEND);
        TextView count = detail.findViewById(R.id.tv_evalue_detail);
        // The count shows "1" once the comment is saved and the count is reloaded; the input is
        // then expected to be cleared.
        waitUntil(() -> "1".contentEquals(count.getText()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        // Ten more comments, numbered 2 to 11, are added through OperationModle directly, so the
        // server holds 11; requestFromOne reloads the detail so the count reads 11.
        for (int i = 2; i <= 11; i++) call(OperationModle.INSTANCE.addConsultComment("11", "评论" + i));
        detail.requestFromOne();
        waitUntil(() -> "11".contentEquals(count.getText()));

        count.performClick();
        AllCommentAct all = next(detail, AllCommentAct.class);
        // The first page holds 10 of the 11 comments, and item 0 is "评论11", the last one added, so
        // the list runs newest first.
        waitUntil(() -> all.getMAdapter().getData().size() == 10);
        assertTrue(texts(all.getWindow().getDecorView()).contains("全部评论(11)"));
        assertEquals("评论11", all.getMAdapter().getData().get(0).getContent());
        // Only the next request to this path fails, so the page-2 load ends in Fail while the
        // retry below succeeds.
        StubServer.failNext("mobile/consult/getConsultCommentList");
        scrollToEnd(all.findViewById(R.id.mRecyclerView));
        waitUntil(() -> all.getMAdapter().getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        row(all.findViewById(R.id.mRecyclerView), 10).performClick(); // the footer asks for the page again
        // The retried page brings the 11th and oldest comment, the one typed on the detail screen.
        waitUntil(() -> all.getMAdapter().getData().size() == 11);
        assertEquals("很有用", all.getMAdapter().getData().get(10).getContent());
    }

    @Test
    public void aRowsTextOpensItsArticleAndAFailedPageOrDetailLeavesTheListAndFavouriteWorking() {
        loginAs("13900000001", "abc12345");
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.tvAllZiXun).performClick();
        ConsultListAct list = next(home, ConsultListAct.class);
        waitUntil(() -> list.getMAdapter().getData().size() == 10);
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // The same one-time failure and footer retry as for comments, applied to the consult list;
        // 12 rows afterwards means page 2 added 2.
        StubServer.failNext("mobile/consult/getConsultList");
        scrollToEnd(rows);
        waitUntil(() -> list.getMAdapter().getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        row(rows, 10).performClick(); // the footer asks for the page again
        waitUntil(() -> list.getMAdapter().getData().size() == 12);
        row(rows, 1).findViewById(R.id.content).performClick();
        // The failure is armed before the detail activity is built, so the detail's first load
        // request is the one that fails.
        StubServer.failNext("mobile/consult/getConsultDetail");
        ConsultDetailsAct detail = next(list, ConsultDetailsAct.class);
        settle();
        // With no detail loaded, the favourite click must still create the collects row for
        // article 11.
        detail.findViewById(R.id.tv_collect_detail).performClick(); // before any detail arrived
        waitUntil(() -> StubServer.find("collects", "targetId", "11").size() == 1);
    }
}
