package com.quataro.app.miaozhi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.google.gson.Gson;
import com.quataro.app.miaozhi.config.UserConfig;
import com.quataro.app.miaozhi.entity.LoginBean;
import com.quataro.app.miaozhi.http.OperationModle;

import java.util.ArrayList;
import java.util.List;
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

    /** Runs the main looper until the condition holds, while the app's requests run on their threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
