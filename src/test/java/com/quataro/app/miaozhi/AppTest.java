package com.quataro.app.miaozhi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.quataro.app.miaozhi.config.UserConfig;
import com.quataro.app.miaozhi.entity.LoginBean;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import stubserver.StubServer;

/** Base of the app's tests: the stand-in server runs for the whole JVM and starts each test empty. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void hostNameVerifier() {
        // The host's part: Android's default verifier checks host names; the JVM's rejects all.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @Before
    public void resetServer() throws Exception {
        StubServer.reset();
        // ButterKnife re-enables clicks by a post to the main looper; a test that ends before it runs
        // would leave clicks off for the next test in the same sandbox.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's requests run on their threads; its clock moves
     *  on as a user's would (the refresh layouts start loading after a delay). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached in time");
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending requests finish: idles until nothing new arrives for a short while. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public static String shown(View root) {
        return texts(root).toString();
    }

    public static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    public static void waitShown(Activity a, String text) {
        waitUntil(() -> shown(a).contains(text));
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast's text. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for this toast to be the latest one, then forgets it so the next check needs a new toast. */
    public static void toast(String expected) {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The first visible view under root showing exactly this text, or fails. */
    public static View withText(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("no view shows " + text);
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the text in the latest dialog (buttons, picker items). */
    public static void tapDialog(String text) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** The list row (a RecyclerView's child) under root that shows the text. */
    public static View rowWith(View root, String text) {
        View v = withText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The bound row view at a position (scrolls it into view first). */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** A field of the stand-in server's rows whose key equals value (key null: all rows); "null" when there is none.
     *  The server lives outside the sandbox: its rows are read as maps. */
    public static String stored(String table, String key, Object value, int row, String name) {
        List<?> rows = StubServer.find(table, key, value);
        return rows.size() <= row ? "null" : String.valueOf(((Map<?, ?>) rows.get(row)).get(name));
    }

    /** PictureSelector ignores a second opening within 800 ms (a double tap); a user's next pick comes later. */
    public static void galleryPause() {
        try {
            java.lang.reflect.Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands n pictures back to the activity that opened the gallery last, as PictureSelector does. */
    public static void pickFromGallery(Activity a, int n) {
        Intent gallery = shadowOf(a).getNextStartedActivity();
        if (gallery == null || !gallery.getComponent().getClassName().contains("picture")) fail("no gallery opened: " + gallery);
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setMimeType("image/jpeg");
            list.add(m);
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        idle();
    }

    /** The app started and agreed to, on its Mine tab. */
    public static HomeAct mineTab() {
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.tab_mine).performClick();
        idle();
        return home;
    }

    /** The reply text of one of the app's requests (OperationModle), waited for on the main looper. */
    public static String call(Observable<String> request) {
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        request.subscribe(reply::set, error::set);
        waitUntil(() -> reply.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return reply.get();
    }

    /** Registers the phone with the code the server sends, logs in through the app's calls and keeps the user as the app does. */
    public static LoginBean loginAs(String phone, String password) {
        call(OperationModle.INSTANCE.getCode(phone));
        call(OperationModle.INSTANCE.register(phone, StubServer.lastSmsCode(phone), password, password));
        String reply = call(OperationModle.INSTANCE.login(phone, password));
        LoginBean user = new Gson().fromJson(com.alibaba.fastjson.JSON.parseObject(reply).getString("data"), LoginBean.class);
        UserConfig.getInstance().saveUser(user);
        return user;
    }
}
