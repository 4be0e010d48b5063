package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.home.FindPersonAct;
import com.quataro.app.miaozhi.view.home.LawyerServiceAct;
import com.quataro.app.miaozhi.view.home.LocalLinkActAct;
import com.quataro.app.miaozhi.view.home.MarketAct;
import com.quataro.app.miaozhi.view.home.MenuTypeListAct;
import com.quataro.app.miaozhi.view.home.SingleClubAct;

import org.junit.Test;

/** J20: a category's list screen from the home grid (the grid's dispatch is in RulesTest). */
public class CategoryListTest extends Browse {

    static <T extends Activity> T openCategory(HomeAct home, String name, Class<T> screen) {
        tapRow(home.findViewById(R.id.mMenuViewPager), name);
        return next(home, screen);
    }

    @Test
    public void eachListScreenShowsItsCategorysListingsAndPublishesItsCategory() {
        loginAs(POSTER, PW);
        publish("formType", "hunting", "categoryId", "2", "name", "李求职", "professionId", "3", "education", "3");
        publish("formType", "hunting", "categoryId", "2", "name", "赵本科", "professionId", "3", "education", "4");
        publish("formType", "man", "categoryId", "18", "name", "张先生", "age", "28", "height", "178");
        publish("formType", "travel", "categoryId", "7", "title", "长城一日游", "description", BLOCKS);
        publish("formType", "local", "categoryId", "31", "title", "社区便利店", "description", BLOCKS);
        publish("formType", "houseSale", "categoryId", "45", "title", "三室两厅出售", "description", BLOCKS);
        HomeAct home = StartTest.startAndAgree();
        MenuTypeListAct seekers = openCategory(home, "求职简历", MenuTypeListAct.class);
        waitShown(seekers, "(李求职)");
        click(seekers, R.id.tv_education); // a filter from the cached dictionary
        PopupWindow filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(filter.getContentView(), "本科");
        waitUntil(() -> !shown(seekers).contains("(李求职)"));
        assertTrue(shown(seekers).contains("(赵本科)"));
        waitShown(openCategory(home, "同城交友", SingleClubAct.class), "张先生");
        FindPersonAct travel = openCategory(home, "旅游出行", FindPersonAct.class);
        waitShown(travel, "长城一日游");
        travel.nvShowRightBar().performClick();
        assertEquals("PublishTravelAct", startedClass(travel));
        waitShown(openCategory(home, "本地连锁", LocalLinkActAct.class), "社区便利店");
        LawyerServiceAct house = openCategory(home, "房产", LawyerServiceAct.class);
        waitShown(house, "三室两厅出售");
    }

    @Test
    public void marketShowsTheTabsSellOrWantedListingsAndFindsByKeyword() {
        loginAs(POSTER, PW);
        publish("formType", "market", "categoryId", "50", "type", "0", "title", "二手手机出售", "price", "800", "description", BLOCKS);
        publish("formType", "market", "categoryId", "50", "type", "1", "title", "求购旧手机", "price", "300", "description", BLOCKS);
        publish("formType", "market", "categoryId", "51", "type", "1", "title", "求购笔记本", "price", "900", "description", BLOCKS);
        publish("formType", "market", "categoryId", "33", "type", "0", "title", "冰箱出售", "price", "500", "description", BLOCKS);
        MarketAct market = openCategory(StartTest.startAndAgree(), "闲置市场", MarketAct.class);
        android.view.View tab = market.getFragments().get(0).requireView(); // 数码产品
        waitUntil(() -> rowTitles(tab).contains("二手手机出售"));
        assertFalse(rowTitles(tab).contains("求购旧手机") || rowTitles(tab).contains("冰箱出售"));
        click(market, R.id.tv_buy);
        waitUntil(() -> rowTitles(tab).contains("求购笔记本"));
        assertTrue(rowTitles(tab).toString(), rowTitles(tab).contains("求购旧手机") && !rowTitles(tab).contains("二手手机出售"));
        EditText keyword = market.findViewById(R.id.et_content);
        keyword.setText("笔记本");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> !rowTitles(tab).contains("求购旧手机"));
        assertTrue(rowTitles(tab).contains("求购笔记本"));
        market.nvShowRightBar().performClick();
        assertEquals("PublishMarketAct", startedClass(market));
    }
}
