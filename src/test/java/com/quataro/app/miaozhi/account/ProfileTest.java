/*
 * Drives the logged-in account screens. Most tests first log in with loginAs, which registers and
 * saves the user through the app's calls rather than its screens. Each test then acts on settings,
 * Mine and profile screens and checks both the screen and the stub server's user row. settings()
 * and accountSafe() open the security screen as a user does. weChatSignIn() runs the WeChat bind
 * flow from LoginFlowsTest and returns the openid the server stored.
 */
package com.quataro.app.miaozhi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.config.UserConfig;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.util.SpUtils;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.WxBindMobileActivty;
import com.quataro.app.miaozhi.view.login.FindPwdAct;
import com.quataro.app.miaozhi.view.login.LoginAct;
import com.quataro.app.miaozhi.view.mine.AccountSafeAct;
import com.quataro.app.miaozhi.view.mine.EditNickNameAct;
import com.quataro.app.miaozhi.view.mine.RealNameAuthAct;
import com.quataro.app.miaozhi.view.mine.SetAct;
import com.quataro.app.miaozhi.view.mine.UpdatePhoneAct;
import com.quataro.app.miaozhi.view.mine.UpdatePwdAct;
import com.quataro.app.miaozhi.view.mine.UserInfoAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** J7-J14: password change, log out, revoke, the Mine summary, profile and nickname, real-name check, account security. */
public class ProfileTest extends AccountBase {

    /**
     * Built from the screen's companion intent factory, like the other screens opened directly.
     */
    static SetAct settings() {
        return Robolectric.buildActivity(SetAct.class, SetAct.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * Opens settings and taps the account row, so the returned screen is the one SetAct itself
     * started.
     */
    static AccountSafeAct accountSafe() {
        SetAct set = settings();
        click(set, R.id.lyAccountSafe);
        return next(set, AccountSafeAct.class);
    }

    @Test
    public void j7_changePasswordChecksTheOldOne() {
        // The user is logged in without the UI, so the test starts on the security screen.
        loginAs(PHONE, PWD);
        AccountSafeAct safe = accountSafe();
        click(safe, R.id.ly_update_pwd);
        UpdatePwdAct upd = next(safe, UpdatePwdAct.class);
        // The find-password button only starts FindPwdAct; the test goes on using the same
        // UpdatePwdAct.
        click(upd, R.id.btn_find_pwd);
        next(upd, FindPwdAct.class);
        // An empty old password is refused first; the wrong old one is refused later by the
        // server.
        click(upd, R.id.btn_sure);
        toast("请输入原密码");
        type(upd, R.id.et_old_pwd, "wrong1");
        type(upd, R.id.et_new_pwd, "newpw1");
        type(upd, R.id.et_sure_pwd, "newpw1");
        click(upd, R.id.btn_sure);
        toast("原密码错误");
        type(upd, R.id.et_old_pwd, PWD);
        click(upd, R.id.btn_sure);
        toast("操作成功");
        assertTrue(upd.isFinishing());
        // The server row holds the new password as typed.
        assertEquals("newpw1", user(PHONE).getString("password"));
    }

    @Test
    public void j8_logOutResetsMineAndOpensLoginAlsoOnChat() {
        // Two users are registered so that after logging out, the second one can log in on the
        // login screen that opens.
        registered(PHONE, PWD);
        registered("13800000002", PWD);
        logIn(LoginFlowsTest.login(), PHONE); // LoginPresenter logs in to chat too
        HomeAct home = mineTab();
        waitUntil(() -> NICK.equals(text(home, R.id.tv_login_name)));
        click(home, R.id.btn_set);
        SetAct set = next(home, SetAct.class);
        click(set, R.id.btn_login_out);
        // The Mine label resets right after the logout click, without waiting for any request.
        assertEquals("未登录", text(home, R.id.tv_login_name));
        LoginAct login = next(set, LoginAct.class);
        assertFalse(UserConfig.isLogin());
        logIn(login, "13800000002");
        // The chat client must now hold the second user, not the first.
        assertEquals(user("13800000002").getString("username"), EMClient.getInstance().getCurrentUser());
    }


    @Test
    public void j9_revokeAfterConfirmRemovesTheAccount() {
        loginAs(PHONE, PWD);
        AccountSafeAct safe = accountSafe();
        click(safe, R.id.ly_revoke);
        // Revoking asks for confirmation; the account is removed only after this dialog button is
        // tapped.
        tapDialog("确定");
        toast("账号已注销");
        assertFalse(UserConfig.isLogin()); // logged out of the removed account, on the login screen
        next(safe, LoginAct.class);
        // The row is kept and marked revoked, and logging in again is refused as if the phone were
        // unregistered.
        assertTrue(user(PHONE).getBooleanValue("revoked"));
        assertTrue(call(OperationModle.INSTANCE.login(PHONE, PWD)).contains("该手机号未注册"));
    }

    @Test
    public void j10_mineShowsTheServersSummary() {
        loginAs(PHONE, PWD);
        HomeAct home = mineTab();
        waitUntil(() -> NICK.equals(text(home, R.id.tv_login_name)));
        assertEquals("未认证", text(home, R.id.tv_state));
        // The chat user name is also kept in SpUtils under this key.
        assertEquals(user(PHONE).getString("username"), SpUtils.getString(home, "HUAN_XIN_USER_NAME"));
    }

    @Test
    public void j11_editAvatarRegionAndSex() {
        loginAs(PHONE, PWD);
        HomeAct home = mineTab();
        click(home, R.id.img_head);
        UserInfoAct info = next(home, UserInfoAct.class);
        click(info, R.id.userImg);
        // Hands one new picture file back to UserInfoAct, which uploads it; the server then stores
        // an avatar path containing "/files/".
        pickFromGallery(info, 1);
        waitUntil(() -> user(PHONE).getString("avatar").contains("/files/"));
        toast("操作成功");
        // The area lists load asynchronously, so the region picker has no items until they arrive.
        waitUntil(() -> !info.getOptions1Items().isEmpty()); // the areas from getAllArea
        click(info, R.id.lyChooseArea);
        // The picker is tapped level by level (province, city, district) and then confirmed; the
        // server stores the district name.
        for (String s : new String[]{"山东省", "青岛市", "崂山区", "确定"}) tapDialog(s);
        waitUntil(() -> "崂山区".equals(user(PHONE).getString("districtName")));
        assertEquals("山东省 青岛市 崂山区", text(info, R.id.tv_region));
        click(info, R.id.ly_sex);
        tapDialog("女");
        tapDialog("确定");
        // The server stores this sex choice as "2", while the screen shows the label.
        waitUntil(() -> "2".equals(user(PHONE).getString("sex")));
        assertEquals("女", text(info, R.id.tv_sex));
        // The saved user is updated too, not only the server row and the screen.
        assertEquals("青岛市", UserConfig.getInstance().getUserInfo().getCityName());
    }

    @Test
    public void j12_editNicknameAndComeBackWithIt() {
        loginAs(PHONE, PWD);
        // The controller is kept so the activity can be paused and resumed later, as when
        // returning from another screen.
        ActivityController<UserInfoAct> c = Robolectric.buildActivity(UserInfoAct.class,
                UserInfoAct.Companion.newIntent(RuntimeEnvironment.getApplication())).setup();
        UserInfoAct info = c.get();
        assertEquals(NICK, text(info, R.id.tv_nickname));
        click(info, R.id.ly_nickname);
        EditNickNameAct edit = next(info, EditNickNameAct.class);
        click(edit, R.id.tv_bar_right);
        toast("请输入昵称");
        type(edit, R.id.et_nickname, "小喵");
        click(edit, R.id.tv_bar_right);
        toast("操作成功");
        assertEquals("小喵", user(PHONE).getString("nickname"));
        // EditNickNameAct reports RESULT_OK; the pause and resume below are what make the profile
        // screen show the new name.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        c.pause().resume();
        assertEquals("小喵", text(info, R.id.tv_nickname));
    }

    @Test
    public void j13_realNameVerificationGoesUnderReview() {
        loginAs(PHONE, PWD);
        RealNameAuthAct auth = Robolectric.buildActivity(RealNameAuthAct.class,
                RealNameAuthAct.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        waitUntil(() -> !auth.getCardList().isEmpty()); // the card types from getCardType
        type(auth, R.id.et_real_name, "张三");
        click(auth, R.id.tv_choose_card_type);
        tapDialog("身份证");
        tapDialog("确定");
        // The first number is refused by the format check; the second differs only in its last
        // character and passes it.
        type(auth, R.id.et_card_num, "110105194912310021");
        click(auth, R.id.btnSubmit);
        toast("请输入有效的身份证格式");
        type(auth, R.id.et_card_num, "11010519491231002X");
        click(auth, R.id.btnSubmit);
        toast("请上传身份证正面");
        click(auth, R.id.ly_front_view);
        pickFromGallery(auth, 1);
        toast("上传成功");
        // Resets PictureSelector's double-tap guard, so this second gallery opening within 800 ms
        // is not ignored.
        galleryPause();
        click(auth, R.id.ly_back_view);
        pickFromGallery(auth, 1);
        toast("上传成功");
        click(auth, R.id.btnSubmit);
        toast("操作成功");
        assertTrue(auth.isFinishing());
        // The request stores the chosen card type as "1" and two different uploaded paths, one for
        // each side of the card.
        JSONObject v = user(PHONE).getJSONObject("verified");
        assertEquals("1", v.getString("cardType"));
        assertTrue(v.getString("front").contains("/files/") && !v.getString("front").equals(v.getString("back")));

        HomeAct home = mineTab(); // Mine fetches the state; the screen then hides the submit button
        waitUntil(() -> "审核中".equals(text(home, R.id.tv_state)));
        // On the Mine tab, this view id opens RealNameAuthAct; with the review pending, the submit
        // button there is hidden.
        click(home, R.id.btn_login_out);
        RealNameAuthAct again = next(home, RealNameAuthAct.class);
        assertEquals(View.GONE, again.findViewById(R.id.btnSubmit).getVisibility());
    }

    /** A phone user signs in with WeChat through WXEntryActivity, which gets the profile from WeChat's sign-in service. */
    @Test
    public void j14_accountSecurityShowsTheBoundWeChatAndOpensChangePhone() {
        registered(PHONE, PWD);
        String openid = weChatSignIn();
        assertFalse(openid.isEmpty());
        // Signing in again with the same WeChat user must keep the openid unchanged.
        assertEquals(openid, weChatSignIn()); // the same WeChat user keeps one openid

        AccountSafeAct safe = accountSafe();
        assertEquals("微信用户", text(safe, R.id.tv_weixin));
        // On AccountSafeAct, this view id opens UpdatePhoneAct, whose title is the one asserted.
        click(safe, R.id.lyAccountSafe);
        UpdatePhoneAct phone = next(safe, UpdatePhoneAct.class);
        assertEquals("账号安全", text(phone, R.id.tv_bar_title));
        // With no saved user, a newly opened security screen must show WeChat as unbound.
        UserConfig.getInstance().saveUser(null);
        assertEquals("未绑定", text(accountSafe(), R.id.tv_weixin));
    }

    /**
     * Clears the saved user first so each run goes through the full logged-out WeChat flow. It
     * then returns the openid from the server row.
     */
    private static String weChatSignIn() {
        UserConfig.getInstance().saveUser(null);
        WxBindMobileActivty bind = LoginFlowsTest.wechat(LoginFlowsTest.login());
        type(bind, R.id.et_pwd, StubServer.lastSmsCode(PHONE));
        click(bind, R.id.btn);
        waitUntil(bind::isFinishing);
        next(bind, HomeAct.class);
        return user(PHONE).getString("openid");
    }
}
