package com.quataro.app.miaozhi.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.quataro.app.miaozhi.AppTest;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.entity.MenuBean;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.publish.AddPostDescAct;
import com.quataro.app.miaozhi.view.publish.ChooseAddTypeAct;
import com.quataro.app.miaozhi.view.publish.PublishGetJobAct;
import com.quataro.app.miaozhi.view.publish.PublishMenuListAdp;
import com.quataro.app.miaozhi.view.publish.PublishServiceTypeAct;
import com.quataro.app.miaozhi.view.publish.SelectAddressAct;
import com.quataro.app.miaozhi.widget.AddTextView;
import com.quataro.app.miaozhi.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Publishing (part A) helpers: the publish tab, picks handed back as the gallery does, sub-screens returned to the form. */
abstract class FormsABase extends AppTest {
    static final String ME = "13800000021", PW = "abc12345";

    /** Logs in, starts the app and opens the publish tab once its grid is loaded. */
    static HomeAct publishTab() {
        loginAs(ME, PW);
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.tab_publish).performClick();
        waitUntil(() -> grid(home) != null && grid(home).getAdapter() != null && grid(home).getAdapter().getItemCount() > 0);
        return home;
    }

    static RecyclerView grid(HomeAct home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab2");
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.mRecyclerView);
    }

    /** Taps the publish grid's cell of the category with this name. */
    static void tapGrid(HomeAct home, String name) {
        RecyclerView rv = grid(home);
        List<MenuBean> menus = ((PublishMenuListAdp) rv.getAdapter()).getData();
        int i = 0;
        while (!name.equals(menus.get(i).getName())) i++;
        rv.scrollToPosition(i);
        idle();
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    /** Opens a form from the publish grid by the category's name. */
    static <T extends Activity> T fromGrid(String name, Class<T> form) {
        HomeAct home = publishTab();
        tapGrid(home, name);
        return ready(next(home, form));
    }

    /** Opens a form from a category's list screen (home grid, then the list's 发布). */
    static <T extends Activity> T fromList(String name, Class<? extends Activity> list, Class<T> form) {
        return ready(next(publishIn(name, list), form));
    }

    /** Logs in, opens a category's list screen from the home grid and taps its 发布; returns the list screen. */
    static Activity publishIn(String name, Class<? extends Activity> list) {
        loginAs(ME, PW);
        HomeAct home = StartTest.startAndAgree();
        rowWith(home.findViewById(R.id.mMenuViewPager), name).performClick();
        Activity screen = next(home, list);
        settle();
        click(screen, R.id.tv_bar_right);
        return screen;
    }

    /** Writes plain text in AddPostDescAct and returns it to the form. */
    static void postDesc(Activity form, int openId, String text) {
        click(form, openId);
        AddPostDescAct desc = next(form, AddPostDescAct.class);
        type(desc, R.id.et_content, text);
        click(desc, R.id.tv_next);
        returnTo(form, desc);
    }

    /** Lets the form load its category (release method) and choice lists. */
    static <T extends Activity> T ready(T form) {
        settle();
        return form;
    }

    /** Confirms the open wheel picker (stand-in dialog) at its current choices. */
    static void confirmWheel() {
        Dialog d = ShadowDialog.getLatestDialog();
        withText(d.getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    /** Taps the item at a position of the latest dialog's grid (post, settlement, welfare dialogs). */
    static void tapDialogItem(int position) {
        RecyclerView rv = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class).get(0);
        layout(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void layout(View v) {
        if (v.getWidth() == 0 || v.isLayoutRequested()) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
    }

    /** Adds a tag in a CustomAddTagView as a user does: types it and presses 添加. */
    static void addTag(Activity a, int tagViewId, String tag) {
        View tags = a.findViewById(tagViewId);
        all(tags, EditText.class).get(0).setText(tag);
        all(tags, Button.class).get(0).performClick();
    }

    /** Taps the add tile of a picture grid and hands back n picked pictures as the gallery does; waits for their upload. */
    static void pickPictures(Activity form, int gridId, int n) {
        RecyclerView rv = form.findViewById(gridId);
        int before = tapLast(form, gridId);
        pickFromGallery(form, n);
        waitUntil(() -> rv.getAdapter().getItemCount() == before + n);
    }

    /** Taps the last cell of a picture grid (its add tile while there is room); returns the grid's cell count. */
    static int tapLast(Activity form, int gridId) {
        RecyclerView rv = form.findViewById(gridId);
        layout(rv);
        int count = rv.getAdapter().getItemCount();
        galleryPause();
        rv.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        return count;
    }

    /** Hands a finished sub-screen's result back to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " still open: " + toast(), child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Writes a description in ChooseAddTypeAct (a text block, and an uploaded image block when asked) and returns it. */
    static void describe(Activity form, int openId, String text, boolean image) {
        click(form, openId);
        ChooseAddTypeAct ed = next(form, ChooseAddTypeAct.class);
        ViewGroup blocks = ed.findViewById(R.id.ly_add_view);
        click(ed, R.id.btn_add_txt);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.et_content)).setText(text);
        if (image) {
            click(ed, R.id.btn_add_pic);
            pickInto(ed, (AddTextView) blocks.getChildAt(1));
        }
        click(ed, R.id.tv_bar_right);
        returnTo(form, ed);
    }

    /** Taps an image block's picture and hands one back as the gallery does; waits for its upload. */
    static void pickInto(ChooseAddTypeAct ed, AddTextView block) {
        galleryPause();
        block.findViewById(R.id.ly_img).performClick();
        pickFromGallery(ed, 1);
        waitUntil(() -> block.getmData() != null);
    }

    /** Picks the address in SelectAddressAct (the location stand-in's fix) and returns it to the form. */
    static void pickAddress(Activity form, int openId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(form, openId);
        SelectAddressAct map = next(form, SelectAddressAct.class);
        waitUntil(() -> ((TextView) map.findViewById(R.id.tv_choose_address)).length() > 0);
        settle();
        click(map, R.id.nv_right_view);
        returnTo(form, map);
    }

    /** Fills PublishGetJobAct as a job seeker does (two pictures, negotiable salary, one skill, no experience). */
    static void fillResume(PublishGetJobAct form) {
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.tv_name, "李明");
        click(form, R.id.sav_female);
        click(form, R.id.tv_age);
        confirmWheel();
        click(form, R.id.tv_education);
        confirmWheel();
        type(form, R.id.et_contract_phone, "13900000002");
        click(form, R.id.tv_choose_areas);
        confirmWheel();
        postDesc(form, R.id.tv_personal_desc, "踏实肯干");
        click(form, R.id.tv_post_choose);
        tapDialogItem(0);
        click(form, R.id.tv_recruit_type);
        confirmWheel();
        click(form, R.id.tv_pay_method_job);
        tapDialogItem(0);
        addTag(form, R.id.tagView, "叉车");
    }

    /** Opens 物流快递 » 货车出租 from the publish grid, keeping the form's controller (it leaves for WeChat and comes back). */
    static ActivityController<PublishServiceTypeAct> truckForm(HomeAct home) {
        tapGrid(home, "物流快递");
        return serviceForm(home, 2);
    }

    /** Picks the child in the open wheel and starts the service form it opens, keeping its controller. */
    static ActivityController<PublishServiceTypeAct> serviceForm(Activity from, int child) {
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class).get(0).setCurrentItem(child);
        confirmWheel();
        ActivityController<PublishServiceTypeAct> c = Robolectric.buildActivity(PublishServiceTypeAct.class,
                shadowOf(from).getNextStartedActivity()).setup();
        ready(c.get());
        return c;
    }

    /** Publishes a share category's form: shares to a WeChat friend, WeChat answers, the form comes back and sends the post. */
    static void shareAndReturn(ActivityController<? extends Activity> c) {
        click(c.get(), R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        c.pause();
        assertTrue(posts().isEmpty());
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wechat).setup().get().isFinishing());
        c.resume();
        waitUntil(c.get()::isFinishing);
        assertEquals("发布成功，后台正在审核中", toast());
    }

    /** Fills the truck-rental form: pictures, title, car type, a highlight, contact and description. */
    static void fillTruck(PublishServiceTypeAct form) {
        pickPictures(form, R.id.pic_recyclerview, 2);
        type(form, R.id.et_title_wuliu, "9米6货车出租");
        type(form, R.id.et_car_type, "厢式货车");
        addTag(form, R.id.tagView, "准时");
        type(form, R.id.et_contract_person, "周师傅");
        type(form, R.id.et_phone_wuliu, "13900000007");
        describe(form, R.id.tv_desc, "长短途均可", false);
    }

    /** Submits and waits for the form to close. */
    static void submit(Activity form, int buttonId) {
        click(form, buttonId);
        waitUntil(form::isFinishing);
    }

    /** The only post a user has made. */
    static JSONObject myPost() {
        List<JSONObject> rows = posts();
        if (rows.size() != 1) fail("posts: " + rows);
        return rows.get(0);
    }

    /** The posts users have made (the seed's have no user; the server's rows are read back as text). */
    static List<JSONObject> posts() {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : JSON.parseArray(String.valueOf(StubServer.find("info", null, null)))) {
            if (!((JSONObject) o).getString("userId").isEmpty()) rows.add((JSONObject) o);
        }
        return rows;
    }

    /** The titles in a category's list (the list screens' request, first page). */
    static String listOf(String pid) {
        JSONArray rows = JSON.parseObject(call(OperationModle.INSTANCE.getDataList(pid, 1))).getJSONArray("data");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) titles.add(rows.getJSONObject(i).getString("title"));
        return titles.toString();
    }
}
