/*
 * Covers the Messages tab: the conversation list, one-to-one chat, the customer service chat, and
 * the system and comment notification screens. The chat tests log two users in on the server and
 * sign "me" into the chat client through EMClient. Peer messages are then pushed in with
 * deliverTextMessage, either on the calling thread or on a separate thread as the chat SDK would.
 * The notification tests build their data through OperationModle calls made as each user in turn.
 * They then save "me" back into UserConfig before the app starts, because those calls leave the
 * peer logged in.
 */
package com.quataro.app.miaozhi.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.quataro.app.miaozhi.AppTest;
import com.quataro.app.miaozhi.R;
import com.quataro.app.miaozhi.StartTest;
import com.quataro.app.miaozhi.entity.LoginBean;
import com.quataro.app.miaozhi.http.OperationModle;
import com.quataro.app.miaozhi.huanxin.ChatActivity;
import com.quataro.app.miaozhi.view.HomeAct;
import com.quataro.app.miaozhi.view.WelcomeAct;
import com.quataro.app.miaozhi.view.details.SingleClubDetailAct;
import com.quataro.app.miaozhi.view.home.EvaluateNotificationAct;
import com.quataro.app.miaozhi.view.home.SystemNotificationAct;
import com.quataro.app.miaozhi.view.message.MessageFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** J66-J69: conversations, chat, system and comment notifications (Messages tab). */
public class ChatTest extends AppTest {
    /**
     * The chat user name whose conversation is shown as "客服" and opened by the customer service
     * entry.
     */
    static final String SERVICE = "miaozhi_test_admin";
    /**
     * Set by twoUsers or by the notification tests. They hold the server login results used for
     * user names, passwords and nicknames.
     */
    LoginBean me, peer;

    /** A peer and me registered; I am logged in, also on the chat stand-in as LoginPresenter does; nothing unread yet. */
    void twoUsers() throws Exception {
        // The peer logs in first and "me" logs in last, so the app ends up logged in as me.
        peer = loginAs("13900000002", "abc12345");
        me = loginAs("13900000001", "abc12345");
        // The chat client logs out before logging in, so no earlier test's session carries over
        // into this one.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(me.getUsername(), me.getPassword(), new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onProgress(int progress, String status) { }
            // A failed chat login fails the test at once instead of leaving the client logged out.
            @Override public void onError(int code, String error) { throw new AssertionError(error); }
        });
        // Every existing conversation is marked read, so the unread counts asserted later start
        // from zero.
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) c.markAllMessagesAsRead();
    }

    static MessageFragment messages(HomeAct home) {
        home.findViewById(R.id.tab_message).performClick();
        // The fragment tagged "tab3" does not exist straight after the tap, so the method waits
        // until the fragment manager returns it.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("tab3") != null);
        return (MessageFragment) home.getSupportFragmentManager().findFragmentByTag("tab3");
    }

    /** Delivers a message as the chat SDK does, calling the listeners on its own thread. */
    static void deliverOnChatThread(String from, String to, String text) throws Exception {
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // The delivery runs on its own thread so that the listeners are called off the main
        // thread, just as the SDK calls them.
        Thread sdk = new Thread(() -> {
            try {
                EMClient.getInstance().chatManager().deliverTextMessage(from, to, text);
            } catch (Throwable t) {
                failed.set(t);
            }
        });
        sdk.start();
        // Joining waits until the delivery has finished. Any listener work posted to the main
        // thread is still pending at that point.
        sdk.join();
        // An exception thrown on the other thread would otherwise be lost, so it is re-thrown here
        // as a test failure.
        if (failed.get() != null) throw new AssertionError(failed.get());
    }

    @Test
    public void conversationsShowPeersLastMessagesAndUnreadTotals() throws Exception {
        twoUsers();
        // Two peer messages and one service message arrive before the app starts. That makes three
        // unread messages in two conversations.
        EMClient.getInstance().chatManager().deliverTextMessage(peer.getUsername(), me.getUsername(), "你好");
        EMClient.getInstance().chatManager().deliverTextMessage(peer.getUsername(), me.getUsername(), "在吗");
        EMClient.getInstance().chatManager().deliverTextMessage(SERVICE, me.getUsername(), "欢迎使用");
        HomeAct home = StartTest.startAndAgree();
        MessageFragment msg = messages(home);
        View list = msg.requireView().findViewById(R.id.contact_list);
        waitUntil(() -> shown(list).contains(peer.getNickname()));
        String rows = shown(list);
        // Each conversation row shows the sender's nickname, a comma, and the last message. The
        // service user is shown as "客服".
        assertTrue(rows, rows.contains(peer.getNickname() + ", 在吗") && rows.contains("客服, 欢迎使用"));
        // the peer's profile is cached under the chat user name
        assertEquals(peer.getNickname(), JSON.parseObject(com.quataro.app.miaozhi.util.SpUtils.getString(home, peer.getUsername())).getString("nickname"));
        TextView tab = home.findViewById(R.id.tv_msg_num);
        // The tab badge totals all unread messages across conversations: 2 from the peer + 1 from
        // the service = 3.
        assertEquals("3", tab.getText().toString());
        // one unread system message (the welcome) on the notification entry
        waitUntil(() -> msg.requireView().findViewById(R.id.qmui_num).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) msg.requireView().findViewById(R.id.qmui_num)).getText().toString());
        // a message arriving while the list is shown updates it
        deliverOnChatThread(peer.getUsername(), me.getUsername(), "第三条");
        // A third peer message arrives while the list is on screen. The badge rises to 4 (3 + 1),
        // and the row shows the new last message.
        waitUntil(() -> "4".contentEquals(tab.getText()) && shown(list).contains("第三条"));
    }

    @Test
    public void aMessageArrivingAsTheAppClosesIsDropped() throws Exception {
        twoUsers();
        // The app is started through WelcomeAct, as a launcher would start it, and not by creating
        // the home screen directly.
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get(); // the app started as the launcher does
        // Confirming the welcome dialog lets WelcomeAct start the home screen. The next line
        // builds that screen from the intent it sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ActivityController<HomeAct> home = Robolectric.buildActivity(HomeAct.class, shadowOf(welcome).getNextStartedActivity()).setup();
        messages(home.get());
        settle();
        deliverOnChatThread(peer.getUsername(), me.getUsername(), "你好");
        home.pause().stop().destroy(); // before the main thread gets to the message
        // Runs the main-thread work that the delivery queued, which now reaches a destroyed
        // screen.
        settle();
    }

    @Test
    public void chatFromAConversationAndWithCustomerService() throws Exception {
        twoUsers();
        EMClient.getInstance().chatManager().deliverTextMessage(peer.getUsername(), me.getUsername(), "你好");
        HomeAct home = StartTest.startAndAgree();
        MessageFragment msg = messages(home);
        ListView list = ((com.hyphenate.easeui.widget.EaseContactList) msg.requireView().findViewById(R.id.contact_list)).getListView();
        waitUntil(() -> shown(list).contains(peer.getNickname()));
        // The peer's row is found by matching the EaseUser user name, because row order is not
        // fixed.
        int pos = 0;
        while (!peer.getUsername().equals(((com.hyphenate.easeui.domain.EaseUser) list.getItemAtPosition(pos)).getUsername())) pos++;
        list.performItemClick(list.getChildAt(pos), pos, pos);
        // The chat screen is built from the intent the conversation click started. It is kept as a
        // controller so the test can destroy it later.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ChatActivity chat = screen.get();
        assertTrue(shown(chat.findViewById(R.id.rl_head)).contains(peer.getNickname()));
        RecyclerView messages = chat.findViewById(R.id.chat_recyclerview);
        waitUntil(() -> messages.getAdapter().getItemCount() == 1);
        assertTrue(shown(row(messages, 0)).contains("你好"));

        EditText input = chat.findViewById(R.id.et_sendmessage);
        // Text made only of spaces is not sent, so the message count stays at 1.
        input.setText("  ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(1, messages.getAdapter().getItemCount());
        input.setText("你好，我在");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        // A sent message clears the input box, and it is stored in the peer conversation as the
        // last message with direction SEND.
        assertEquals("", input.getText().toString());
        EMMessage last = EMClient.getInstance().chatManager().getConversation(peer.getUsername(), EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals(EMMessage.Direct.SEND, last.direct());
        // A reply arriving while the chat is open is added to the list, making 3 rows.
        EMClient.getInstance().chatManager().deliverTextMessage(peer.getUsername(), me.getUsername(), "好的");
        waitUntil(() -> messages.getAdapter().getItemCount() == 3);

        // back on the list (pull to refresh): the last message, nothing unread
        screen.destroy(); // the user leaves the chat: its listener goes with it
        ((SmartRefreshLayout) msg.requireView().findViewById(R.id.refreshLayout)).autoRefresh();
        // The refreshed row shows the peer's last message, "好的".
        waitUntil(() -> shown(list).contains(peer.getNickname() + ", 好的"));
        // The badge is hidden because opening the chat left nothing unread.
        assertEquals(View.GONE, home.findViewById(R.id.tv_msg_num).getVisibility());

        msg.requireView().findViewById(R.id.tv_kefu_notifition).performClick();
        screen = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ChatActivity service = screen.get();
        assertTrue(shown(service.findViewById(R.id.rl_head)).contains("客服"));
        ((EditText) service.findViewById(R.id.et_sendmessage)).setText("请问怎么发布");
        service.findViewById(R.id.btn_send).performClick();
        // The text typed on the service screen is stored as the last message of the SERVICE
        // conversation.
        assertEquals("请问怎么发布", ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation(SERVICE, EMConversation.EMConversationType.Chat, false).getLastMessage().getBody()).getMessage());
        screen.destroy();
    }

    @Test
    public void loggedOutCustomerServiceAsksToLogIn() {
        HomeAct home = StartTest.startAndAgree();
        MessageFragment msg = messages(home);
        settle();
        msg.requireView().findViewById(R.id.tv_kefu_notifition).performClick();
        settle();
        // While logged out, the customer service entry only shows the invalid-login dialog.
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录信息无效，请重新登录"));
        // No chat screen is started in that case.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** My dating profile; the peer sends it a flower from theirs and comments on it twice. Returns the peer's profile id. */
    String flowerAndComments() {
        // This profile is published as whoever is logged in when the method is called, which is
        // "me" in both callers. Its id comes back in the response's "data" field.
        HashMap<String, Object> mine = new HashMap<>();
        mine.put("formType", "woman"); mine.put("categoryId", "19"); mine.put("name", "小芳"); mine.put("status", "0");
        String myProfile = JSON.parseObject(call(OperationModle.INSTANCE.publishCommoneInfo(mine))).getString("data");
        // Every call from here on runs as the peer, and the peer stays logged in when the method
        // returns.
        loginAs("13900000002", "abc12345");
        // The peer's profile starts as a copy of mine, so it keeps status "0". Only formType,
        // categoryId and name are overridden.
        HashMap<String, Object> his = new HashMap<>(mine);
        his.put("formType", "man"); his.put("categoryId", "18"); his.put("name", "小明");
        String hisProfile = JSON.parseObject(call(OperationModle.INSTANCE.publishCommoneInfo(his))).getString("data");
        HashMap<String, Object> flower = new HashMap<>();
        // The flower goes from the peer's profile (resourceId) to mine (targetId).
        flower.put("resourceId", hisProfile); flower.put("targetId", myProfile);
        call(OperationModle.INSTANCE.sendFlower(flower));
        for (String text : new String[]{"很高兴认识你", "期待回复"}) {
            HashMap<String, Object> c = new HashMap<>();
            c.put("id", Integer.parseInt(myProfile)); c.put("content", text); c.put("categoryId", 19);
            call(OperationModle.INSTANCE.commentInformation(c));
        }
        return hisProfile;
    }

    @Test
    public void systemNotificationsAreMarkedReadAndOpenTheListing() {
        me = loginAs("13900000001", "abc12345");
        String hisProfile = flowerAndComments();
        // Puts "me" back as the app's user before start-up, because flowerAndComments left the
        // peer logged in.
        com.quataro.app.miaozhi.config.UserConfig.getInstance().saveUser(me);
        HomeAct home = StartTest.startAndAgree();
        MessageFragment msg = messages(home);
        // Three notifications count as unread: one flower and two comments.
        waitUntil(() -> "3".contentEquals(((TextView) msg.requireView().findViewById(R.id.qmui_num)).getText()));
        msg.requireView().findViewById(R.id.tv_system_notifition).performClick();
        SystemNotificationAct act = next(home, SystemNotificationAct.class);
        waitUntil(() -> act.getMAdapter().getData().size() == 3);
        // Opening the list marks every one of my stored messages as read. The store's userId is my
        // user name without its first two characters.
        for (Object m : StubServer.find("messages", "userId", me.getUsername().substring(2))) assertEquals(true, ((Map<?, ?>) m).get("read"));
        RecyclerView list = act.findViewById(R.id.mRecyclerView);
        assertTrue(shown(row(list, 0)).contains("小明给您送了一朵花"));
        row(list, 1).performClick();
        // Tapping row 1 starts nothing, while row 0, the flower notification, opens a screen.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        row(list, 0).performClick();
        SingleClubDetailAct detail = next(act, SingleClubDetailAct.class);
        // The detail screen receives the peer's profile as the "bean" extra, and its id is the one
        // flowerAndComments returned.
        assertEquals(hisProfile, ((com.quataro.app.miaozhi.entity.CompanyRecruitBean) detail.getIntent().getSerializableExtra("bean")).getId());
    }

    @Test
    public void commentNotificationsListCommentsOnMyListings() {
        me = loginAs("13900000001", "abc12345");
        flowerAndComments();
        // The comments were made as the peer, so "me" must be saved back before the app starts.
        com.quataro.app.miaozhi.config.UserConfig.getInstance().saveUser(me);
        HomeAct home = StartTest.startAndAgree();
        MessageFragment msg = messages(home);
        msg.requireView().findViewById(R.id.tv_eavlueate_notifition).performClick();
        EvaluateNotificationAct act = next(home, EvaluateNotificationAct.class);
        waitUntil(() -> act.getMAdapter().getData().size() == 2);
        // The newest comment comes first: "期待回复" was sent second and shows in row 0, while the
        // first comment is at index 1.
        assertTrue(shown(row(act.findViewById(R.id.mRecyclerView), 0)).contains("期待回复"));
        assertEquals("很高兴认识你", act.getMAdapter().getData().get(1).getContent());
    }
}
