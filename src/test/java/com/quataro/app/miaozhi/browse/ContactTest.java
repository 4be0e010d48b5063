/*
 * Opens a wedding service detail from a freshly published listing and contacts its poster: the
 * call button starts a tel: intent, copy puts the WeChat id on the clipboard, and chat opens
 * ChatActivity aimed at the poster's username. A message sent and an injected reply both appear.
 * Without a saved user, the chat button leads to the re-login dialog and LoginAct.
 */
package com.quataro.app.miaozhi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.config.UserConfig;
import com.quataro.app.miaozhi.entity.LoginBean;
import com.quataro.app.miaozhi.huanxin.ChatActivity;
import com.quataro.app.miaozhi.view.details.WeedServiceDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J27: contacting a poster from a detail: call, copy the WeChat id, chat. */
public class ContactTest extends Browse {

    private WeedServiceDetailAct openWedding(boolean loggedIn) {
        // Published by whoever is logged in when this runs; both tests log in as POSTER first, so
        // POSTER owns the listing.
        String id = publish("formType", "wedding", "categoryId", "27", "companyName", "浪漫婚礼", "contactName", "刘先生",
                "contactNum", "13600000006", "wechatNum", "wx_love", "description", BLOCKS);
        // Then the viewer is ME, or, with saveUser(null), nobody.
        if (loggedIn) loginAs(ME, PW); else UserConfig.getInstance().saveUser(null);
        return openDetail(StartTest.startAndAgree(), "8", id, WeedServiceDetailAct.class, "浪漫婚礼");
    }

    @Test
    public void callCopyTheWechatIdAndChatWithThePoster() {
        LoginBean poster = loginAs(POSTER, PW);
        WeedServiceDetailAct detail = openWedding(true);
        String me = UserConfig.getInstance().getUserInfo().getUsername();
        EMClient.getInstance().logout(true);
        // The chat client is moved from the publishing account to the viewer's username, so
        // messages are sent as ME; the callbacks are ignored.
        EMClient.getInstance().login(me, PW, new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String error) {}
            public void onProgress(int progress, String status) {}
        });
        click(detail, R.id.iv_call);
        // The call intent's data is "tel:" plus the listing's contactNum.
        assertEquals("tel:13600000006", started(detail).getDataString());
        click(detail, R.id.tv_copy);
        assertEquals("复制微信号到剪切板", toast());
        assertEquals("wx_love", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(detail, R.id.btnImContract);
        Intent chatIntent = started(detail);
        // The chat goes to the poster's username, taken from the login that published the listing.
        assertEquals(poster.getUsername(), chatIntent.getStringExtra("userId"));
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        ChatActivity chat = screen.get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("请问五月有档期吗");
        click(chat, R.id.btn_send);
        // A reply from the poster to ME is delivered directly, and the open chat must show it next
        // to the sent text.
        EMClient.getInstance().chatManager().deliverTextMessage(poster.getUsername(), me, "有的");
        waitShown(chat, "有的");
        assertTrue(shown(chat).contains("请问五月有档期吗"));
        screen.destroy(); // the user leaves the chat: its listener goes with it
    }

    @Test
    public void aLoggedOutChatGetsTheLoginDialog() {
        loginAs(POSTER, PW);
        WeedServiceDetailAct detail = openWedding(false);
        click(detail, R.id.btnImContract);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录信息无效，请重新登录"));
        tapDialog("确定");
        // Confirming the dialog starts LoginAct from the detail screen.
        assertEquals("LoginAct", startedClass(detail));
    }
}
