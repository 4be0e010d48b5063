/*
 * Drives the settings, about-us and feedback screens under Robolectric as a user would, and checks
 * what they show, start and store. The last test uploads a file through the app's own upload
 * request, then runs the update download worker against the returned URL into a target file. It
 * checks the bytes, that the file is closed, and what a failed download leaves behind.
 */
package com.quataro.app.miaozhi.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.update.OkhttpDownloadWorker;
import com.quataro.app.miaozhi.view.BaseAgentWebNewActivity;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.mine.AboutUsAct;
import com.quataro.app.miaozhi.view.mine.FeedBackAct;
import com.quataro.app.miaozhi.view.mine.SetAct;

import org.junit.Test;
import org.lzh.framework.updatepluginlib.callback.DownloadCallback;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;


/** J15-J17: settings, about us, feedback; and the app update download. */
public class SettingsTest extends AccountBase {

    @Test
    public void j15_settingsShowVersionClearCacheAndOpenTheMarket() throws Exception {
        // 3072 bytes is 3 × 1024, which the settings screen shows as "3.00KB" with two decimals.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin").toPath(), new byte[3072]);
        SetAct set = Robolectric.buildActivity(SetAct.class, SetAct.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("V1.2.0", text(set, R.id.tv_version));
        assertEquals("3.00KB", text(set, R.id.tv_chache));
        click(set, R.id.lyClearCache);
        toast("清除缓存成功");
        // An emptied cache is shown as "0K", a different format from the sized value, and the
        // cache directory is left with no entries.
        assertEquals("0K", text(set, R.id.tv_chache));
        assertEquals(0, set.getCacheDir().list().length);
        click(set, R.id.lyMarket);
        Intent market = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Only the action and part of the data string are checked, not the full store URI.
        assertTrue(market.getDataString(), market.getDataString().contains("app.qq.com"));
    }

    @Test
    public void j16_aboutUsIsFilledAndItsLinksOpenTheWebScreen() {
        HomeAct home = mineTab();
        click(home, R.id.ly_about_us);
        AboutUsAct about = next(home, AboutUsAct.class);
        // The about-us text arrives from a request, so the test waits for the title before reading
        // the other fields.
        waitUntil(() -> "喵知".equals(text(about, R.id.tv_title)));
        assertEquals("400-000-0000", text(about, R.id.tv_phone));
        // The version is shown as the version name followed by the version code in parentheses.
        assertEquals("1.2.0(10)", text(about, R.id.tv_version));
        // Taps at 2 and at 9 in the agreement text open the web screen with two different urls, so
        // each tap lands on its own link.
        tapSpan(about, R.id.tv_yonghuxieyi, 2);
        assertEquals("https://docs.example/protocol/member.html", next(about, BaseAgentWebNewActivity.class).getIntent().getStringExtra("url"));
        tapSpan(about, R.id.tv_yonghuxieyi, 9);
        assertEquals("https://docs.example/protocol/app.html", next(about, BaseAgentWebNewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void j17_feedbackNeedsItsThreeFieldsAndIsStored() {
        // Feedback is posted as a logged-in user.
        loginAs(PHONE, PWD);
        HomeAct home = mineTab();
        click(home, R.id.ly_feedback);
        FeedBackAct fb = next(home, FeedBackAct.class);
        // The checks run in order (content, then name, then contact), and each empty field stops
        // the submit with its own toast, so filling one field at a time walks through all three
        // messages.
        click(fb, R.id.tv_submit);
        toast("请输入您的建议");
        type(fb, R.id.et_content_feed, "希望增加夜间模式");
        // The counter shows the content's character count out of 150: "希望增加夜间模式" has 8 characters,
        // giving "8/150".
        assertEquals("8/150", text(fb, R.id.tv_word_number));
        click(fb, R.id.tv_submit);
        toast("请输入您的姓名");
        type(fb, R.id.et_name_feed, "张三");
        click(fb, R.id.tv_submit);
        toast("请输入您的联系方式");
        type(fb, R.id.et_phone_feed, PHONE);
        click(fb, R.id.tv_submit);
        toast("提交成功");
        assertTrue(fb.isFinishing());
        // What was typed reaches the store under the feedback records.
        assertEquals("希望增加夜间模式", stored("feedback", null, null, 0, "content"));
        assertEquals("张三", stored("feedback", null, null, 0, "name"));
    }

    /** Whether this process still holds the file open (Linux: /proc/self/fd). */
    static boolean heldOpen(File f) throws Exception {
        // Each entry in /proc/self/fd is a symbolic link to the path that descriptor has open, so
        // a link equal to the file's absolute path means it is still open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor can close between the listing and the link read; that entry is
                // skipped.
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(f.getAbsolutePath())) return true;
            } catch (java.io.IOException closedMeanwhile) { }
        }
        return false;
    }

    @Test
    public void updateDownloadFetchesAServedFileIntoTheTarget() throws Exception {
        loginAs(PHONE, PWD);
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new.apk");
        byte[] bytes = new byte[40000];
        // Bytes run 0..255 over and over, so a truncated, shifted or reordered copy fails the
        // array comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(apk.toPath(), bytes);
        // The upload reply's "data" field is the URL the worker then downloads from.
        String url = JSON.parseObject(call(OperationModle.INSTANCE.uploadFile(apk))).getString("data");
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk");
        // The anonymous callback can only write to effectively final holders, hence the
        // references.
        AtomicReference<File> done = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        DownloadCallback cb = new DownloadCallback() {
            public void onDownloadStart() { }
            public void onDownloadProgress(long current, long total) { }
            public void onDownloadComplete(File file) { done.set(file); }
            public void onDownloadError(Throwable t) { error.set(t); }
        };
        // run() is called directly on the test thread, and the assertions that follow read the
        // callback results as soon as it returns.
        new OkhttpDownloadWorker().setUrl(url).setFile(target).setCallback(cb).run();
        assertNull(error.get());
        assertEquals(target, done.get());
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        assertFalse(heldOpen(target)); // the file is closed once written

        // A URL the server does not serve ends in onDownloadError with "下载失败" and no file at the
        // target, so the earlier complete download is removed as well.
        new OkhttpDownloadWorker().setUrl(url + ".missing").setFile(target).setCallback(cb).run();
        assertEquals("下载失败", error.get().getMessage());
        assertFalse(target.exists());
    }
}
