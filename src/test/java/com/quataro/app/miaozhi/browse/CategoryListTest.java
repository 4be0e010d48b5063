/*
 * Opens category list screens from the home menu pager after publishing listings through the app's
 * own requests. It checks that each screen lists its category's rows, that filters, sell/wanted
 * tabs and keyword search narrow them, and that the right-bar button starts the matching publish
 * form. It also checks that a list survives failed area or next-page loads, that a paid-view event
 * with no tapped row starts nothing, that a search after recreation hits the shown tab, and that
 * rebinding rows adds no extra tags or spacing. StubServer.failNext makes the next request to the
 * given path fail.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.event.MyEvent;
import com.quataro.app.miaozhi.util.EventBusUtils;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.home.FindPersonAct;
import com.quataro.app.miaozhi.view.home.LawyerServiceAct;
import com.quataro.app.miaozhi.view.home.LocalLinkActAct;
import com.quataro.app.miaozhi.view.home.MarketAct;
import com.quataro.app.miaozhi.view.home.MenuTypeListAct;
import com.quataro.app.miaozhi.view.home.SingleClubAct;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** J20: a category's list screen from the home grid (the grid's dispatch is in RulesTest). */
public class CategoryListTest extends Browse {

    /**
     * Taps the grid entry by its visible label, then takes the screen that home started, cast to
     * the expected class.
     */
    static <T extends Activity> T openCategory(HomeAct home, String name, Class<T> screen) {
        tapRow(home.findViewById(R.id.mMenuViewPager), name);
        return next(home, screen);
    }

    @Test
    public void eachListScreenShowsItsCategorysListingsAndPublishesItsCategory() {
        loginAs(POSTER, PW);
        // formType and categoryId decide which category screen a listing belongs to; the names and
        // titles are the text each screen is then expected to show.
        publish("formType", "hunting", "categoryId", "2", "name", "李求职", "professionId", "3", "education", "3");
        publish("formType", "hunting", "categoryId", "2", "name", "赵本科", "professionId", "3", "education", "4");
        publish("formType", "man", "categoryId", "18", "name", "张先生", "age", "28", "height", "178");
        publish("formType", "travel", "categoryId", "7", "title", "长城一日游", "description", BLOCKS);
        publish("formType", "local", "categoryId", "31", "title", "社区便利店", "description", BLOCKS);
        publish("formType", "houseSale", "categoryId", "45", "title", "三室两厅出售", "description", BLOCKS);
        HomeAct home = StartTest.startAndAgree();
        MenuTypeListAct seekers = openCategory(home, "求职简历", MenuTypeListAct.class);
        // A seeker's name is shown in parentheses in the row.
        waitShown(seekers, "(李求职)");
        click(seekers, R.id.tv_education); // a filter from the cached dictionary
        // The filter opens as a PopupWindow, found as the latest one the application shadow saw.
        PopupWindow filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(filter.getContentView(), "本科");
        // After picking 本科, the listing published with education "3" drops out while the one with
        // "4" stays.
        waitUntil(() -> !shown(seekers).contains("(李求职)"));
        assertTrue(shown(seekers).contains("(赵本科)"));
        waitShown(openCategory(home, "同城交友", SingleClubAct.class), "张先生");
        FindPersonAct travel = openCategory(home, "旅游出行", FindPersonAct.class);
        waitShown(travel, "长城一日游");
        travel.nvShowRightBar().performClick();
        // The right-bar button starts the publish form for that category.
        assertEquals("PublishTravelAct", startedClass(travel));
        waitShown(openCategory(home, "本地连锁", LocalLinkActAct.class), "社区便利店");
        LawyerServiceAct house = openCategory(home, "房产", LawyerServiceAct.class);
        waitShown(house, "三室两厅出售");
    }

    @Test
    public void marketShowsTheTabsSellOrWantedListingsAndFindsByKeyword() {
        loginAs(POSTER, PW);
        // In the assertions below, categories 50 and 51 both show on the first tab and 33 does
        // not; type "0" rows show under sell and type "1" rows under wanted.
        publish("formType", "market", "categoryId", "50", "type", "0", "title", "二手手机出售", "price", "800", "description", BLOCKS);
        publish("formType", "market", "categoryId", "50", "type", "1", "title", "求购旧手机", "price", "300", "description", BLOCKS);
        publish("formType", "market", "categoryId", "51", "type", "1", "title", "求购笔记本", "price", "900", "description", BLOCKS);
        publish("formType", "market", "categoryId", "33", "type", "0", "title", "冰箱出售", "price", "500", "description", BLOCKS);
        MarketAct market = openCategory(StartTest.startAndAgree(), "闲置市场", MarketAct.class);
        // The first tab's view is kept and its adapter is read again after each change; rowTitles
        // includes rows below the screen's end.
        android.view.View tab = market.getFragments().get(0).requireView(); // 数码产品
        waitUntil(() -> rowTitles(tab).contains("二手手机出售"));
        assertFalse(rowTitles(tab).contains("求购旧手机") || rowTitles(tab).contains("冰箱出售"));
        click(market, R.id.tv_buy);
        waitUntil(() -> rowTitles(tab).contains("求购笔记本"));
        assertTrue(rowTitles(tab).toString(), rowTitles(tab).contains("求购旧手机") && !rowTitles(tab).contains("二手手机出售"));
        EditText keyword = market.findViewById(R.id.et_content);
        keyword.setText("笔记本");
        // The search works within the wanted rows: "笔记本" keeps 求购笔记本 and removes 求购旧手机.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> !rowTitles(tab).contains("求购旧手机"));
        assertTrue(rowTitles(tab).contains("求购笔记本"));
        market.nvShowRightBar().performClick();
        assertEquals("PublishMarketAct", startedClass(market));
    }

    @Test
    public void aListKeepsWorkingWhenItsAreasOrANextPageFailToLoad() {
        loginAs(POSTER, PW);
        publish("formType", "local", "categoryId", "31", "title", "社区便利店", "description", BLOCKS);
        // Eleven listings, so the first page holds ten and one is left for the next page; the rows
        // come newest first, which leaves 线路1 for that page.
        for (int i = 1; i <= 11; i++) publish("formType", "travel", "categoryId", "7", "title", "线路" + i, "description", "纯文字介绍");
        HomeAct home = StartTest.startAndAgree();
        // Both areas requests fail, so the screen opens with no areas at all.
        StubServer.failNext("common/area/getAllArea"); // both pages built first ask for the areas
        StubServer.failNext("common/area/getAllArea");
        LocalLinkActAct local = openCategory(home, "本地连锁", LocalLinkActAct.class);
        waitShown(local, "社区便利店");
        withText(local.findViewById(R.id.mTablayout), "本地门店").performClick(); // the area picker, with no areas
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        settle();
        // Confirming an empty area picker leaves the rows already shown in place.
        assertTrue(shown(local).contains("社区便利店"));

        FindPersonAct travel = openCategory(home, "旅游出行", FindPersonAct.class); // a plain-text description has no pictures
        waitUntil(() -> travel.getMAdapter().getData().size() == 10);
        // Only the next-page request fails; the first page has already loaded.
        StubServer.failNext("mobile/information/getInformationListByPid");
        RecyclerView list = travel.findViewById(R.id.mRecyclerView);
        com.quataro.app.miaozhi.news.NewsTest.scrollToEnd(list);
        waitUntil(() -> travel.getMAdapter().getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // Index 10 is the load-more footer after the ten rows; tapping it requests the page again
        // and appends the eleventh row.
        row(list, 10).performClick(); // the footer asks again
        waitUntil(() -> travel.getMAdapter().getData().size() == 11);
        assertEquals("线路1", travel.getMAdapter().getData().get(10).getTitle());
    }

    /** Records what the app's event subscribers throw (EventBus catches and posts it). */
    public static class Thrown {
        /**
         * Each throwable EventBus reports, via SubscriberExceptionEvent, while this object is
         * registered.
         */
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            seen.add(e.throwable);
        }
    }

    @Test
    public void aPaidViewBeforeAnyRowIsTappedOpensNoDetail() {
        HomeAct home = StartTest.startAndAgree();
        Activity[] lists = {openCategory(home, "旅游出行", FindPersonAct.class), openCategory(home, "本地连锁", LocalLinkActAct.class),
                openCategory(home, "求职简历", MenuTypeListAct.class), openCategory(home, "同城交友", SingleClubAct.class)};
        settle();
        Thrown thrown = new Thrown();
        // Registered only around the single post, so seen holds just what this event caused on the
        // four open lists.
        EventBus.getDefault().register(thrown);
        EventBusUtils.post(MyEvent.WEIIXN_SUCCESS_CLICK);
        EventBus.getDefault().unregister(thrown);
        assertEquals(List.of(), thrown.seen);
        // No list had a row tapped, so none may start a detail screen.
        for (Activity a : lists) assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aSearchGoesToTheTabShownAfterTheScreenIsRecreated() {
        loginAs(POSTER, PW);
        // Each entry: grid label, screen class, formType, categoryId.
        Object[][] lists = {{"物流快递", LawyerServiceAct.class, "logistics", "23"}, {"本地连锁", LocalLinkActAct.class, "local", "31"},
                {"闲置市场", MarketAct.class, "market", "32"}};
        for (Object[] l : lists) {
            for (String place : new String[]{"东城", "西城"}) {
                // Two listings per category, whose titles differ only by the place prefix the
                // search later selects.
                publish("formType", l[2], "categoryId", l[3], "type", "0", "title", place + l[0], "description", BLOCKS);
            }
        }
        HomeAct home = StartTest.startAndAgree();
        for (Object[] l : lists) {
            tapRow(home.findViewById(R.id.mMenuViewPager), (String) l[0]);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) l[1], shadowOf(home).getNextStartedActivity()).setup();
            waitShown(controller.get(), "西城" + l[0]);
            // After recreation the search must reach the tab now shown, so 东城 rows replace 西城
            // ones.
            controller.recreate(); // its pages come back from the saved state
            Activity list = controller.get();
            waitShown(list, "西城" + l[0]);
            EditText key = list.findViewById(R.id.et_content);
            key.setText("东城");
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitUntil(() -> !shown(list).contains("西城" + l[0]));
            assertTrue(shown(list).contains("东城" + l[0]));
        }
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsOwnTagsAndOneSpacingBetweenPictures() {
        loginAs(POSTER, PW);
        publish("formType", "hunting", "categoryId", "2", "name", "李求职", "professionId", "3", "education", "3", "skill", List.of("叉车", "仓储"));
        // Both rows carry exactly two tags: two skills and two welfare entries.
        publishRecruit("仓库管理员"); // two welfare tags
        publish("formType", "travel", "categoryId", "7", "title", "长城一日游", "description", BLOCKS);
        HomeAct home = StartTest.startAndAgree();
        Activity[] lists = {openCategory(home, "求职简历", MenuTypeListAct.class), openCategory(home, "公司招聘", MenuTypeListAct.class),
                openCategory(home, "旅游出行", FindPersonAct.class)};
        for (Activity list : lists) {
            RecyclerView rows = list.findViewById(R.id.mRecyclerView);
            waitUntil(() -> !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
            rows.getAdapter().notifyDataSetChanged(); // the rows are bound again, as when scrolled back
            idle();
            android.view.View first = row(rows, 0);
            // After the second bind the tag container still has two children, the two tags of this
            // row and no leftovers.
            if (first.findViewById(R.id.lin_tags) != null) assertEquals(2, ((ViewGroup) first.findViewById(R.id.lin_tags)).getChildCount());
            RecyclerView pictures = first.findViewById(R.id.picRecyclerview);
            // Rows without tags or pictures skip that check; those with pictures must keep a
            // single spacing decoration.
            if (pictures != null) assertTrue(pictures.getItemDecorationCount() <= 1);
        }
    }
}
