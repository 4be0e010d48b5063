/*
 * Checks how BaseSubscriber routes server replies: a successful reply reaches onSuccess with its
 * data and message, an unregistered-phone reply reaches onFail with code 400, and a request
 * without a token shows a re-login dialog and calls neither callback. The subscribe helper turns
 * each callback into one string, so the assertions compare plain text.
 */
package com.quataro.app.miaozhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quataro.app.miaozhi.http.BaseSubscriber;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.login.LoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** The rule the account jobs rest on: BaseSubscriber's reply codes. */
public class RulesTest extends AccountBase {

    /** Subscribes as the presenters do; records "success:data|msg" or "fail:code|msg". */
    static List<String> subscribe(Activity a, Observable<String> request) {
        // Filled from the subscriber callbacks after subscribe returns, so callers wait for it to
        // become non-empty before reading it.
        List<String> got = new ArrayList<>();
        request.subscribe(new BaseSubscriber(a) {
            @Override public void onSuccess(String result, String msg) { got.add("success:" + result + "|" + msg); }
            // The base onFail runs first so its own handling still happens (the later toast check
            // depends on it), then the failure is recorded.
            @Override public void onFail(int code, String msg) { super.onFail(code, msg); got.add("fail:" + code + "|" + msg); }
        });
        return got;
    }

    @Test
    public void baseSubscriberSplitsRepliesBy200And403AndOtherCodes() {
        Activity a = Robolectric.buildActivity(LoginAct.class).setup().get();
        List<String> ok = subscribe(a, OperationModle.INSTANCE.selectAboutUs());
        waitUntil(() -> !ok.isEmpty());
        // A success record is "success:" plus the data, a JSON object here, then "|" and the
        // server message.
        assertTrue(ok.get(0), ok.get(0).startsWith("success:{") && ok.get(0).contains("喵知") && ok.get(0).endsWith("|操作成功"));

        List<String> other = subscribe(a, OperationModle.INSTANCE.login(PHONE, PWD));
        waitUntil(() -> !other.isEmpty());
        // The code and message from the reply are passed to onFail unchanged.
        assertEquals("fail:400|该手机号未注册", other.get(0));
        toast("该手机号未注册");

        // Without a token the reply goes to neither callback, so the test waits for the dialog
        // instead of the list.
        List<String> denied = subscribe(a, OperationModle.INSTANCE.getUserInfo()); // no token
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(denied.isEmpty());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录信息无效，请重新登录"));
        tapDialog("确定");
        // Confirming the dialog starts LoginAct, even from a LoginAct, and finishes the current
        // screen.
        Intent relogin = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), relogin.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
