/*
 * Drives the account screens as a user would: typing into fields by id, clicking, and waiting for
 * each expected toast. The tests then check the stub server's rows and the app's saved login
 * state. The server is reset before every test, so tests that need an existing user register one
 * first through the app's own calls. The toast helper clears the toast after matching it, so each
 * check needs a newly shown toast. wechat() is also used by ProfileTest.
 */
package com.quataro.app.miaozhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.hyphenate.chat.EMClient;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.config.UserConfig;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.WxBindMobileActivty;
import com.quataro.app.miaozhi.view.WxLoginAfterSetPwdRegistActivity;
import com.quataro.app.miaozhi.view.login.FindPwdAct;
import com.quataro.app.miaozhi.view.login.LoginAct;
import com.quataro.app.miaozhi.view.login.RegisterAct;
import com.quataro.app.miaozhi.widget.LoadingView;
import com.quataro.app.miaozhi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/** J3-J6: register, log in by phone and by WeChat, reset a forgotten password; and their input checks. */
public class LoginFlowsTest extends AccountBase {

    /**
     * Built from the screen's own companion intent factory, with no activity behind it.
     */
    static LoginAct login() {
        return Robolectric.buildActivity(LoginAct.class, LoginAct.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void j3_registerWithSliderSmsCodeAndAgreement() {
        LoginAct login = login();
        click(login, R.id.btnRegister);
        RegisterAct reg = next(login, RegisterAct.class);
        type(reg, R.id.et_phone, PHONE);
        // The first code request comes before the slider is moved, so it must be refused with a
        // toast.
        click(reg, R.id.tvCode);
        toast("请滑动滑块");
        SeekBar slider = reg.findViewById(R.id.seekbar);
        // Setting progress to the maximum counts as completing the slider check.
        slider.setProgress(slider.getMax());
        click(reg, R.id.tvCode);
        // After a code is sent, the button counts down from "59 s".
        waitUntil(() -> "59 s".equals(text(reg, R.id.tvCode)));
        // Idling 60 seconds of looper time runs the countdown out, so the label returns to its
        // initial text.
        shadowOf(reg.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(reg, R.id.tvCode));
        // lastSmsCode reads the code the server recorded for this phone.
        type(reg, R.id.et_code, StubServer.lastSmsCode(PHONE));
        type(reg, R.id.et_pwd, PWD);
        type(reg, R.id.etPwdAgain, PWD);
        // This first submit lacks the agreement and must be refused; tapping the link at index 0
        // then ticks the agreement before the second submit.
        click(reg, R.id.btnRegister);
        toast("请同意平台协议");
        tapSpan(reg, R.id.tvTips, 0);
        click(reg, R.id.btnRegister);
        toast("注册成功");
        assertTrue(reg.isFinishing());
        // The server row keeps the password exactly as typed.
        assertEquals(PWD, user(PHONE).getString("password"));
    }

    @Test
    public void j4_logInByPhoneReloadsMineAndLogsIntoChat() {
        registered(PHONE, PWD);
        // Logging the chat client out first means the later user-name check can only pass through
        // this login.
        EMClient.getInstance().logout(true);
        HomeAct home = mineTab();
        assertEquals("未登录", text(home, R.id.tv_login_name));
        // While logged out, this row leads to LoginAct instead of feedback.
        home.findViewById(R.id.ly_feedback).performClick();
        LoginAct login = next(home, LoginAct.class);
        type(login, R.id.etPhone, PHONE);
        type(login, R.id.etPwd, "wrong1");
        click(login, R.id.btnLogin);
        toast("密码错误");
        tapSpan(login, R.id.tvTips, 0); // unticks the agreement
        type(login, R.id.etPwd, PWD);
        click(login, R.id.btnLogin);
        // The agreement is now unticked, so this attempt must be refused and leave nothing saved.
        toast("请同意平台协议");
        assertFalse(UserConfig.isLogin());
        tapSpan(login, R.id.tvTips, 0);
        logIn(login, PHONE);
        next(login, HomeAct.class);
        // The chat client's current user must be the username the server assigned at registration.
        assertEquals(user(PHONE).getString("username"), EMClient.getInstance().getCurrentUser());
        // NICK matches the nickname the server holds for the registered user, as this assertion
        // expects.
        waitUntil(() -> NICK.equals(text(home, R.id.tv_login_name))); // LOGIN_SUCCESS reloads Mine with the token
        assertEquals("未认证", text(home, R.id.tv_state));
    }

    /** LoginAct's WeChat button -> the WeChat stand-in -> the app's WXEntryActivity -> the bind screen, code sent. */
    static WxBindMobileActivty wechat(LoginAct login) {
        click(login, R.id.btnWechatLogin);
        // The WeChat button starts an activity outside the app; its intent is read from the
        // application and used to build WXEntryActivity.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitUntil(wx::isFinishing); // the code is exchanged at WeChat's sign-in service for the user and profile
        WxBindMobileActivty bind = next(wx, WxBindMobileActivty.class);
        type(bind, R.id.et_number, PHONE);
        click(bind, R.id.btn_get_code);
        // The bind screen's code button turns into a resend countdown once the code is sent.
        waitUntil(() -> text(bind, R.id.btn_get_code).endsWith("s后重发"));
        return bind;
    }

    @Test
    public void j5_weChatSignInRegistersANewUserWithTheWeChatProfile() {
        WxBindMobileActivty bind = wechat(login());
        // The order of checks is tested here: an empty code, then a wrong code (the real one with
        // "0" appended), and then the right one.
        type(bind, R.id.et_pwd, "");
        click(bind, R.id.btn);
        toast("请输入验证码");
        type(bind, R.id.et_pwd, StubServer.lastSmsCode(PHONE) + "0");
        click(bind, R.id.btn);
        toast("验证码错误");
        // After the server refuses the code, the loading view must be hidden again.
        assertEquals(View.GONE, all(bind.getWindow().getDecorView(), LoadingView.class).get(0).getVisibility());
        type(bind, R.id.et_pwd, StubServer.lastSmsCode(PHONE));
        click(bind, R.id.btn);
        waitUntil(bind::isFinishing);
        WxLoginAfterSetPwdRegistActivity set = next(bind, WxLoginAfterSetPwdRegistActivity.class);
        // Both fields on this screen hold passwords despite their ids; a mismatch is refused
        // before any request is made.
        type(set, R.id.et_verification_code, PWD);
        type(set, R.id.et_verification_code_again, "other1");
        click(set, R.id.btn);
        toast("两次输入密码不匹配");
        type(set, R.id.et_verification_code_again, PWD);
        click(set, R.id.btn);
        waitUntil(set::isFinishing);
        next(set, HomeAct.class);
        // The saved user's nickname and the server row both come from the WeChat profile, and the
        // row also gains the avatar and openid.
        assertEquals("微信用户", UserConfig.getInstance().getUserInfo().getNickname());
        assertEquals("微信用户", user(PHONE).getString("weixinName"));
        assertTrue(user(PHONE).getString("avatar").startsWith("https://server.example/static/"));
        assertFalse(user(PHONE).getString("openid").isEmpty());
    }

    @Test
    public void j6_forgottenPasswordIsResetInTwoSteps() {
        registered(PHONE, PWD);
        LoginAct login = login();
        click(login, R.id.btnFindPwd);
        FindPwdAct find = next(login, FindPwdAct.class);
        type(find, R.id.etPhone, PHONE);
        click(find, R.id.btnSubmit);
        toast("请输入验证码");
        click(find, R.id.btnGetCode);
        waitUntil(() -> "59 s".equals(text(find, R.id.btnGetCode)));
        type(find, R.id.etCode, StubServer.lastSmsCode(PHONE));
        click(find, R.id.btnSubmit);
        assertEquals(View.VISIBLE, find.findViewById(R.id.lySecondStep).getVisibility());
        type(find, R.id.etSetPwd, "newpw1");
        type(find, R.id.etSurePwd, "newpw2");
        click(find, R.id.btnSubmit);
        toast("两次密码输入不一致");
        type(find, R.id.etSurePwd, "newpw1");
        click(find, R.id.btnSubmit);
        toast("操作成功");
        assertTrue(find.isFinishing());
        // Logging in with the new password through the app's call must return code 200.
        assertTrue(call(OperationModle.INSTANCE.login(PHONE, "newpw1")).contains("\"code\":200"));
    }

    /**
     * The checks run in this order: phone format, password length, then the server's answer. A
     * 7-digit phone and a 5-character password are each refused locally before any request is
     * made.
     */
    @Test
    public void loginAndRegisterRefuseBadInputInOrder() {
        LoginAct login = login();
        type(login, R.id.etPhone, "1380000");
        click(login, R.id.btnLogin);
        toast("请输入正确的手机号");
        type(login, R.id.etPhone, PHONE);
        type(login, R.id.etPwd, "12345");
        click(login, R.id.btnLogin);
        toast("密码长度不正确");
        type(login, R.id.etPwd, PWD);
        click(login, R.id.btnLogin);
        toast("该手机号未注册"); // the server's refusal, shown by the presenter
        assertFalse(UserConfig.isLogin());

        click(login, R.id.btnRegister);
        RegisterAct reg = next(login, RegisterAct.class);
        click(reg, R.id.tvCode);
        toast("请输入正确的手机号");
        type(reg, R.id.et_phone, PHONE);
        click(reg, R.id.btnRegister);
        // A valid phone with no code is refused next; the password checks come after it.
        toast("请输入验证码");
        type(reg, R.id.et_code, "123456");
        type(reg, R.id.et_pwd, "12345");
        click(reg, R.id.btnRegister);
        toast("密码长度不能小于6位");
        type(reg, R.id.et_pwd, PWD);
        click(reg, R.id.btnRegister);
        toast("两次密码输入不一致");
        type(reg, R.id.etPwdAgain, PWD);
        tapSpan(reg, R.id.tvTips, 0);
        click(reg, R.id.btnRegister);
        toast("验证码错误"); // no code was sent: the server refuses
        assertFalse(reg.isFinishing());
    }
}
