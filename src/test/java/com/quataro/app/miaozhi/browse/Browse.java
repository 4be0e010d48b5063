package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quataro.app.miaozhi.AppTest;
import com.quataro.app.miaozhi.entity.CompanyRecruitBean;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.util.CommonUtil;
import com.quataro.app.miaozhi.view.HomeAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Browsing jobs' helpers: listings published through the app's own requests, and views found as a user finds them. */
abstract class Browse extends AppTest {
    static final String POSTER = "13800000001", ME = "13800000002", PW = "abc12345";
    static final String BLOCKS = "[{\"type\":\"text\",\"value\":\"详情描述块\"}]";

    /** Publishes a listing as the logged-in user (the forms' saveInformation call); returns its id. */
    static String publish(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return JSON.parseObject(call(OperationModle.INSTANCE.publishCommoneInfo(map))).getString("data");
    }

    /** A recruitment post as PublishRecruitAct sends it. */
    static String publishRecruit(String title) {
        return publish("formType", "recruitment", "title", title, "type", "1", "categoryId", "1", "professionId", "2",
                "negotiable", 0, "minSalary", "5000", "highSalary", "8000", "settlement", "1", "welfare", List.of("1", "2"),
                "professionDesc", "负责仓库收发", "companyName", "秒知物流", "companyDesc", BLOCKS, "companyLat", "39.92",
                "companyLng", "116.41", "address", "北京市东城区", "contactName", "王经理", "contactNum", "13900000009",
                "img", List.of(), "status", 0);
    }

    /** The listing as its list row holds it (what the rows hand to the detail screens). */
    static CompanyRecruitBean row(String pid, String id) {
        HashMap<String, String> q = new HashMap<>();
        q.put("pid", pid);
        q.put("currentPage", "1");
        List<CompanyRecruitBean> rows = new Gson().fromJson(JSON.parseObject(call(OperationModle.INSTANCE.getDataList(q)))
                .getString("data"), new TypeToken<List<CompanyRecruitBean>>() {}.getType());
        for (CompanyRecruitBean b : rows) if (id.equals(b.getId())) return b;
        throw new AssertionError("no row " + id);
    }

    /** Opens a listing's detail screen from the started app as its list row does, once it shows the text. */
    static <T extends Activity> T openDetail(HomeAct home, String pid, String id, Class<T> screen, String text) {
        CommonUtil.INSTANCE.gotoDetailActivity(home, pid, row(pid, id), "0");
        T detail = next(home, screen);
        waitShown(detail, text);
        return detail;
    }

    /** Taps the list row under root that shows the text. */
    static void tapRow(View root, String text) {
        rowWith(root, text).performClick();
        settle();
    }

    /** The titles of the rows a list under root holds (rows below the screen's end included). */
    static List<String> rowTitles(View root) {
        List<String> out = new ArrayList<>();
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) all(root, RecyclerView.class).get(0).getAdapter()).getData()) {
            out.add(((CompanyRecruitBean) o).getTitle());
        }
        return out;
    }

    static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) fail("nothing started");
        return i;
    }

    static String startedClass(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
