/*
 * Tests the home tab's contents and where its taps lead, how the category grid splits menus into
 * pages, and what banners and the open-screen ad open. Home starts through
 * StartTest.startAndAgree, in the first test after POSTER publishes two recruitment listings.
 * Checks wait for text to appear because the content arrives from StubServer requests after
 * start-up. tapBanner scrolls the banner to a position and clicks that page's view.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.view.BaseAgentWebNewActivity;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.WelcomeAct;
import com.quataro.app.miaozhi.entity.MenuBean;
import com.quataro.app.miaozhi.view.home.HomeFragment;
import com.quataro.app.miaozhi.view.home.MenuListAdp;
import com.quataro.app.miaozhi.view.home.ConsultDetailsAct;
import com.quataro.app.miaozhi.view.home.RichContentDetailsAct;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import stubserver.StubServer;

/** J18 the home tab, J19 a banner's content. */
public class HomeTabTest extends Browse {

    @Test
    public void homeShowsBannersGridRecommendedListAndBadgeAndItsClicksOpenTheirScreens() {
        loginAs(POSTER, PW);
        publishRecruit("仓库管理员");
        publishRecruit("叉车司机");
        HomeAct home = StartTest.startAndAgree();
        // Waiting for the second title means the recommended list has loaded before the visible
        // text is read.
        waitShown(home, "叉车司机");
        String shown = shown(home);
        assertTrue(shown, shown.contains("仓库管理员") && shown.contains("闲置市场") && shown.contains("房产"));
        // getRealCount counts the banner's own items, three here.
        assertEquals(3, ((Banner<?, ?>) home.findViewById(R.id.banner)).getRealCount());
        waitUntil(() -> home.findViewById(R.id.qmui_num).getVisibility() == View.VISIBLE);
        // The expected badge is the number of StubServer messages for POSTER's user id, found
        // through the stored phone, so it follows the fixture rather than a fixed number.
        String unread = String.valueOf(StubServer.find("messages", "userId", stored("users", "phone", POSTER, 0, "id")).size());
        assertEquals(unread, ((TextView) home.findViewById(R.id.qmui_num)).getText().toString());
        waitShown(home, "本周天气与出行建议"); // the newest article, under the grid
        assertTrue(shown(home).contains("2024-05-12 09:00"));
        click(home, R.id.rl_home_information);
        waitShown(next(home, ConsultDetailsAct.class), "本周天气与出行建议。");
        // Each entry point is clicked in turn and must start the screen at the same index,
        // compared by simple class name.
        int[] ids = {R.id.tvAllZiXun, R.id.btn_msg, R.id.ly_search, R.id.iv_clap};
        String[] screens = {"ConsultListAct", "SystemNotificationAct", "SearchAct", "ClapAct"};
        for (int i = 0; i < ids.length; i++) {
            click(home, ids[i]);
            assertEquals(screens[i], startedClass(home));
        }
    }

    @Test
    public void theCategoryGridHasOnePageForEachTenCategories() {
        HomeAct home = StartTest.startAndAgree();
        // The home fragment is registered under the tag tab0, which lets the test feed it menus
        // directly.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.mMenuViewPager);
        // Ten gives an exact multiple of ten; 25 leaves a partial last page.
        for (int size : new int[] {10, 25}) {
            ArrayList<MenuBean> menus = new ArrayList<>();
            for (int i = 1; i <= size; i++) {
                MenuBean m = new MenuBean();
                m.setId(String.valueOf(i));
                m.setName("类目" + i);
                menus.add(m);
            }
            fragment.initMenuViewPager(menus);
            idle();
            // (size + 9) / 10 rounds up: 10 gives 19 / 10 = 1 page, 25 gives 34 / 10 = 3 pages.
            assertEquals((size + 9) / 10, pager.getAdapter().getCount());
            // Jumping to the last page without animation makes the pager create it, so its adapter
            // data can be read.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle();
            java.util.List<Object> pages = new ArrayList<>();
            // Each created page is a RecyclerView whose MenuListAdp data is one slice of the
            // menus.
            for (int i = 0; i < pager.getChildCount(); i++) pages.add(((MenuListAdp) ((RecyclerView) pager.getChildAt(i)).getAdapter()).getData());
            // The last page must hold the tail slice. For 25, 25 % 10 = 5 gives subList(20, 25);
            // for 10 the remainder is 0, so the slice is the full ten, subList(0, 10).
            assertTrue(pages.toString(), pages.contains(menus.subList(size - (size % 10 == 0 ? 10 : size % 10), size)));
        }
    }

    @Test
    public void aBannerOrTheOpenScreenAdShowsItsContentAndBackGoesHomeOneWithUrlOpensTheWebPage() {
        HomeAct home = StartTest.startAndAgree();
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        tapBanner(banner, 1); // the first banner has a description
        RichContentDetailsAct rich = next(home, RichContentDetailsAct.class);
        waitShown(rich, "欢迎使用本地生活信息平台");
        // Back on the content screen starts HomeAct and finishes, instead of only popping back.
        rich.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("HomeAct", startedClass(rich));
        assertTrue(rich.isFinishing());
        tapBanner(banner, 2); // the second only has a url
        BaseAgentWebNewActivity web = next(home, BaseAgentWebNewActivity.class);
        // The url-only banner opens the web activity with its url passed as the url extra.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("2DB37B.png"));
        settle(); // the open-screen ad is cached for the next start
        // The welcome screen is built again to act as the next start, after settle has let the ad
        // be cached.
        WelcomeAct again = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        again.findViewById(R.id.qmui_img).performClick();
        waitShown(next(again, RichContentDetailsAct.class), "本地生活，一手掌握。");
        assertEquals("HomeAct", startedClass(again)); // started first, under the content
    }

    private static void tapBanner(Banner<?, ?> banner, int position) {
        // Setting the item without smooth scrolling and then settling binds the page's view holder
        // before it is looked up.
        banner.setCurrentItem(position, false);
        settle();
        // The ViewPager2's first child is its inner RecyclerView, whose view holders are the
        // banner pages.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The callers pass 1 for the first banner and 2 for the second, so these adapter positions
        // are one ahead of the banner list.
        pages.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }
}
