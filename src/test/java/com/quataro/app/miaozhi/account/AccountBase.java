package com.quataro.app.miaozhi.account;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quataro.app.miaozhi.AppTest;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.login.LoginAct;

import stubserver.StubServer;

/** Helpers of the account tests: acting on screens as a user does and reading the stand-in server. */
abstract class AccountBase extends AppTest {
    static final String PHONE = "13800000001", PWD = "abc123", NICK = "用户0001";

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

    /** Logs in on LoginAct as a user does and waits for it to close. */
    static void logIn(LoginAct login, String phone) {
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, PWD);
        click(login, R.id.btnLogin);
        waitUntil(login::isFinishing);
    }

    /** The server's row of the user with this phone (the server lives outside the sandbox: its rows are read back as text). */
    static JSONObject user(String phone) {
        return JSON.parseObject(String.valueOf(StubServer.find("users", "phone", phone).get(0)));
    }
}
