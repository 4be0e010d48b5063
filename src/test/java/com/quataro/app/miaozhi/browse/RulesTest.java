/*
 * Checks two app-wide rules that the browsing tests depend on. First, each category label on the
 * home grid must start a particular screen. Second, list paging must show a full page of ten rows
 * with more to come, and a short second page as the last. The category test only taps the grid and
 * reads which screen was started. The paging test publishes eleven recruit listings while logged
 * in and then pages through two lists with the same helper.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.home.MenuTypeListAct;

import org.junit.Test;

/** The rules the browsing jobs rest on: the home grid's category dispatch (DetailTest opens each category's detail) and paging's last page. */
public class RulesTest extends Browse {

    @Test
    public void theGridOpensEachCategorysListScreen() {
        HomeAct home = StartTest.startAndAgree();
        // Each pair is a grid label and the simple class name of the screen that tapping it must
        // start. Several labels share one screen, so ten of these labels go to LawyerServiceAct.
        String[][] cases = {{"公司招聘", "MenuTypeListAct"}, {"求职简历", "MenuTypeListAct"}, {"同城交友", "SingleClubAct"},
                {"寻人寻物", "FindPersonAct"}, {"旅游出行", "FindPersonAct"}, {"闲置市场", "MarketAct"}, {"本地连锁", "LocalLinkActAct"},
                {"法律咨询", "LawyerServiceAct"}, {"物流快递", "LawyerServiceAct"}, {"婚庆服务", "LawyerServiceAct"},
                {"培训教育", "LawyerServiceAct"}, {"家政服务", "LawyerServiceAct"}, {"工程建设", "LawyerServiceAct"},
                {"二手车", "LawyerServiceAct"}, {"家装建材", "LawyerServiceAct"}, {"吃喝玩乐", "LawyerServiceAct"}, {"房产", "LawyerServiceAct"}};
        for (String[] c : cases) {
            // Each label is tapped on the same home screen in turn, with no restart between taps,
            // so every started screen is read right after its own tap.
            tapRow(home.findViewById(R.id.mMenuViewPager), c[0]);
            // The label is the assertion message, so a failure names the category that went to the
            // wrong screen.
            assertEquals(c[0], c[1], startedClass(home));
        }
    }

    @Test
    public void aFullPageLetsTheNextLoadAndAShortPageIsTheLast() {
        loginAs(POSTER, PW);
        // Eleven listings are one more than a ten-row page. The first page is therefore full and
        // the second holds exactly one row (11 = 10 + 1).
        for (int i = 1; i <= 11; i++) publishRecruit("岗位" + i);
        HomeAct home = StartTest.startAndAgree();
        secondPageIsTheLast(home.findViewById(R.id.my_recyclerview)); // the home tab's recommended list
        // The same paging rule is then checked on the recruiting category's own list, which
        // reaches the same eleven listings through another screen.
        MenuTypeListAct list = CategoryListTest.openCategory(home, "公司招聘", MenuTypeListAct.class);
        secondPageIsTheLast(list.findViewById(R.id.mRecyclerView));
    }

    /**
     * Shared by both lists. The adapter must be a BaseQuickAdapter with its load-more module, or
     * the cast and the status reads fail.
     */
    private static void secondPageIsTheLast(RecyclerView rows) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        waitUntil(() -> adapter.getData().size() == 10);
        // A full first page of 10 leaves the footer at Complete, which means a further page may
        // still exist.
        assertEquals(LoadMoreStatus.Complete, adapter.getLoadMoreModule().getLoadMoreStatus());
        rows.scrollToPosition(adapter.getItemCount() - 1); // the user reaches the end of the list
        // Scrolling to the last row triggers the next load. It adds the one remaining listing,
        // giving 10 + 1 = 11.
        waitUntil(() -> adapter.getData().size() == 11);
        // The second page returned 1 row, fewer than 10, so the footer switches to End and no
        // further load is asked for.
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
    }
}
