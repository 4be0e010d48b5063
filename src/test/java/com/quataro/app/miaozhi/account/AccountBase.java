package com.quataro.app.miaozhi.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quataro.app.miaozhi.AppTest;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** Helpers of the account tests: acting on screens as a user does and reading the stand-in server. */
abstract class AccountBase extends AppTest {
    static final String PHONE = "13800000001", PWD = "abc123", NICK = "用户0001";

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Waits for this toast to be the latest one, then forgets it so the next check needs a new toast. */
    static void toast(String expected) {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Taps the first visible text equal to s under root (dialog buttons, picker wheel items). */
    static void tap(View root, String s) {
        View v = find(root, s);
        assertNotNull(s, v);
        v.performClick();
        idle();
    }

    static void tapDialog(String s) { tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s); }

    private static View find(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the link (ClickableSpan) over character index i of a TextView. */
    static void tapSpan(Activity a, int id, int i) {
        TextView tv = a.findViewById(id);
        ((Spanned) tv.getText()).getSpans(i, i + 1, ClickableSpan.class)[0].onClick(tv);
        idle();
    }

    /** Registers the phone through the app's own calls with the code the server sent. */
    static void registered(String phone, String pwd) {
        call(OperationModle.INSTANCE.getCode(phone));
        call(OperationModle.INSTANCE.register(phone, StubServer.lastSmsCode(phone), pwd, pwd));
    }

    /** The server's row (the server lives outside the sandbox: its rows are read back as text). */
    static JSONObject row(String table, String key, Object value) {
        List<?> rows = StubServer.find(table, key, value);
        return JSON.parseObject(String.valueOf(rows.get(0)));
    }

    static JSONObject user(String phone) { return row("users", "phone", phone); }

    /** The app started and agreed to, on its Mine tab. */
    static HomeAct mineTab() {
        HomeAct home = StartTest.startAndAgree();
        home.findViewById(R.id.tab_mine).performClick();
        idle();
        return home;
    }

    /** A small image file under the app's cache dir, as the gallery would hand one. */
    static File image(Activity a, String name) throws IOException {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}); }
        return f;
    }

    /** Hands the picked file back to the activity that opened the gallery, as PictureSelector does. */
    static void pick(Activity a, File f) {
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        idle();
    }
}
