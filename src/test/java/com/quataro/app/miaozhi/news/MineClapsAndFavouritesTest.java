/*
 * Covers two screens from the Mine tab: favourites in three pages (listings, news and claps) and
 * my own clap posts. Favourites are created through OperationModle before the app opens. Each page
 * of MyCollectionAct is then found among its fragments with page, once its ViewPager has been
 * moved to that page. Each page checks that a row opens its detail screen and that removing an
 * item clears it from both the adapter and the StubServer store. The news page's delete button is
 * reached by a hand-made swipe from swipeLeft. The last test forces a failed further page and
 * retries it by tapping the footer.
 */
package com.quataro.app.miaozhi.news;

import static com.quataro.app.miaozhi.news.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.AppTest;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.clap.ClapDetailsAct;
import com.quataro.app.miaozhi.view.home.ConsultDetailsAct;
import com.quataro.app.miaozhi.view.home.LawyerServiceDetailAct;
import com.quataro.app.miaozhi.view.mine.MyCollectionAct;
import com.quataro.app.miaozhi.view.mine.MyCollectionFrag;
import com.quataro.app.miaozhi.view.mine.MyCollectionInformationFrag;
import com.quataro.app.miaozhi.view.mine.MyDynamicAct;
import com.quataro.app.miaozhi.view.mine.MyDynamicFrag;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import stubserver.StubServer;

/** J54 my favourites (listings, news, claps) and J55 my clap posts, both from the Mine tab. */
public class MineClapsAndFavouritesTest extends AppTest {

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MyCollectionAct act, Class<T> type) {
        // Returns the first fragment of the given type held by the activity. The caller must first
        // select the page, or the fragment may not exist yet.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError(type.getSimpleName());
    }

    static void swipeLeft(View v) {
        // Every event shares the same down time. The finger goes down at x 300 and moves left in
        // steps of 40, from 280 to 40 (seven moves), then lifts at 40, all at y 5.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 5, 0));
        for (int x = 280; x >= 40; x -= 40) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 5, 0));
    }

    @Test
    public void favouritesOfEachKindOpenAndAreRemoved() {
        ClapTest.othersPost("13900000002", 1);
        String clap = stored("claps", null, null, 0, "id");
        loginAs("13900000001", "abc12345");
        HashMap<String, Object> m = new HashMap<>();
        // isCollect "0" is sent with the request, and it adds listing 101 to favourites.
        m.put("id", "101"); m.put("isCollect", "0"); m.put("categoryId", "20");
        call(OperationModle.INSTANCE.collectInformation(m));
        // Articles 5 and 7 are collected in that order, so 7 is the newer favourite.
        for (String id : new String[]{"5", "7"}) {
            HashMap<String, Object> c = new HashMap<>();
            c.put("id", id); c.put("isCollect", "0");
            call(OperationModle.INSTANCE.collectConsult(c));
        }
        // Adds the other user's clap to my favourites.
        call(OperationModle.INSTANCE.clapConnectAction(clap, "0"));

        HomeAct home = mineTab();
        home.findViewById(R.id.ly_my_collection).performClick();
        MyCollectionAct act = next(home, MyCollectionAct.class);

        // 信息: a row opens the listing, the star removes it
        MyCollectionFrag info = page(act, MyCollectionFrag.class);
        waitUntil(() -> info.getMAdapter().getData().size() == 1);
        RecyclerView infoList = info.requireView().findViewById(R.id.my_recyclerview);
        row(infoList, 0).performClick();
        next(act, LawyerServiceDetailAct.class);
        // The star on the row removes the listing, and the store keeps no "info" favourites.
        row(infoList, 0).findViewById(R.id.iv_xing).performClick();
        waitUntil(() -> info.getMAdapter().getData().isEmpty());
        assertTrue(StubServer.find("collects", "kind", "info").isEmpty());

        // 资讯: a row opens the article, swipe-delete asks, then removes it
        ((androidx.viewpager.widget.ViewPager) act.findViewById(R.id.my_viewpager)).setCurrentItem(1);
        MyCollectionInformationFrag news = page(act, MyCollectionInformationFrag.class);
        waitUntil(() -> news.getMAdapter().getData().size() == 2);
        RecyclerView newsList = news.requireView().findViewById(R.id.my_recyclerview);
        assertEquals("家政服务行业规范发布", news.getMAdapter().getData().get(0).getTitle());
        tap(row(newsList, 1));
        next(act, ConsultDetailsAct.class);
        View first = row(newsList, 0);
        // The swipe exposes the row's delete button. The deletion only happens after "确定" is
        // tapped in the dialog.
        swipeLeft(first);
        first.findViewById(R.id.tv_delete).performClick();
        tapDialog("确定");
        waitUntil(() -> StubServer.find("collects", "kind", "consult").size() == 1);
        waitUntil(() -> news.getMAdapter().getData().size() == 1);
        // Favourite 5 remains, so the swiped row 0 was article 7, the newer favourite.
        assertEquals("5", stored("collects", "kind", "consult", 0, "targetId"));

        // 动态: a row opens the clap, the collect toggle removes it
        ((androidx.viewpager.widget.ViewPager) act.findViewById(R.id.my_viewpager)).setCurrentItem(2);
        MyDynamicFrag claps = page(act, MyDynamicFrag.class);
        waitUntil(() -> claps.getMAdapter().getData().size() == 1);
        RecyclerView clapList = claps.requireView().findViewById(R.id.my_recyclerview);
        row(clapList, 0).performClick();
        next(act, ClapDetailsAct.class);
        // The collect toggle on the row removes the clap from the list and from the store.
        row(clapList, 0).findViewById(R.id.btn_collect).performClick();
        waitUntil(() -> claps.getMAdapter().getData().isEmpty());
        assertTrue(StubServer.find("collects", "kind", "pat").isEmpty());
    }

    @Test
    public void myClapsListOpenAndDeleteAfterConfirming() {
        ClapTest.othersPost("13900000002", 1);
        loginAs("13900000001", "abc12345");
        ArrayList<String> img = new ArrayList<>(Collections.singletonList("u"));
        call(OperationModle.INSTANCE.publishClap("第一拍", "一", img));
        // The second clap is newer, so it becomes row 0.
        call(OperationModle.INSTANCE.publishClap("第二拍", "二", img));
        HomeAct home = mineTab();
        home.findViewById(R.id.ly_my_dynamic).performClick();
        MyDynamicAct act = next(home, MyDynamicAct.class);
        waitUntil(() -> act.getMAdapter().getData().size() == 2);
        RecyclerView list = act.findViewById(R.id.my_recyclerview);
        assertTrue(texts(row(list, 0)).contains("第二拍"));
        row(list, 1).performClick();
        next(act, ClapDetailsAct.class);

        row(list, 0).findViewById(R.id.btn_delete).performClick();
        // Cancelling keeps the clap; only the second attempt, confirmed, deletes it.
        tapDialog("取消");
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        tapDialog("确定");
        waitUntil(() -> act.getMAdapter().getData().size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Two claps remain in the store: the other user's and "第一拍".
        assertEquals(2, StubServer.find("claps", null, null).size());
        assertTrue(StubServer.find("claps", "title", "第二拍").isEmpty());
        assertEquals("第一拍", act.getMAdapter().getData().get(0).getTitle());
        // the reloaded row keeps one spacing between its pictures
        assertEquals(1, ((RecyclerView) row(list, 0).findViewById(R.id.recyclerView)).getItemDecorationCount());
    }

    /** A further page of favourites that fails to load is asked for again by tapping the list's footer. */
    @Test
    public void aFailedFavouritesPageIsLoadedAgainOnTap() {
        ClapTest.othersPost("13900000002", 11);
        loginAs("13900000001", "abc12345");
        // All 11 of the other user's claps are collected, one by one, in stored order.
        for (int i = 0; i < 11; i++) call(OperationModle.INSTANCE.clapConnectAction(stored("claps", null, null, i, "id"), "0"));
        HomeAct home = mineTab();
        home.findViewById(R.id.ly_my_collection).performClick();
        MyCollectionAct act = next(home, MyCollectionAct.class);
        ((androidx.viewpager.widget.ViewPager) act.findViewById(R.id.my_viewpager)).setCurrentItem(2);
        MyDynamicFrag claps = page(act, MyDynamicFrag.class);
        // The first page holds 10 of the 11 favourites.
        waitUntil(() -> claps.getMAdapter().getData().size() == 10);
        settle();
        // The favourite clap list is loaded from this endpoint, so failing it once breaks page 2.
        StubServer.failNext("mobile/information/getCollectInformationList");
        RecyclerView list = claps.requireView().findViewById(R.id.my_recyclerview);
        row(list, 10); // the footer: page 2 is asked for
        // The failed page shows this toast, then the footer tap asks for the page again.
        toast("服务器繁忙");
        row(list, 10).performClick();
        waitUntil(() -> claps.getMAdapter().getData().size() == 11);
        // The eleventh favourite, at index 10, is "拍1", the first clap collected.
        assertEquals("拍1", claps.getMAdapter().getData().get(10).getTitle());
    }
}
