// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager: conversations per user, kept in memory.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    /** The "server": owner user name -> (peer user name -> conversation). */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> map = store.get(owner);
        if (map == null) {
            map = new HashMap<>();
            store.put(owner, map);
        }
        return map;
    }

    private synchronized EMConversation conversation(String owner, String peer, boolean create) {
        Map<String, EMConversation> map = conversationsOf(owner);
        EMConversation c = map.get(peer);
        if (c == null && create) {
            c = new EMConversation(peer);
            map.put(peer, c);
        }
        return c;
    }

    /** The logged-in user's conversations, latest activity first; empty when nobody is logged in. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String me = client.getCurrentUser();
        Map<String, EMConversation> result = new LinkedHashMap<>();
        if (me == null) return result;
        List<EMConversation> list = new ArrayList<>(conversationsOf(me).values());
        Collections.sort(list, (a, b) -> Long.compare(b.lastActivity(), a.lastActivity()));
        for (EMConversation c : list) result.put(c.conversationId(), c);
        return result;
    }

    /** Conversations live in memory already; loading them is selecting the logged-in user's, which getAllConversations does. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversation with id, created empty when createIfNotExists; null when nobody is logged in. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String me = client.getCurrentUser();
        if (me == null || TextUtils.isEmpty(id)) return null;
        return conversation(me, id, createIfNotExists);
    }

    /** Sends from the logged-in user: kept in the sender's conversation and delivered unread into the recipient's. */
    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (me == null || TextUtils.isEmpty(message.getTo())) {
            message.setStatus(EMMessage.Status.FAIL);
            return;
        }
        message.setFrom(me);
        conversation(me, message.getTo(), true).add(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (!me.equals(message.getTo())) {
            EMMessage copy = EMMessage.received(me, message.getTo(), message.getBody(), message.localTime());
            conversation(message.getTo(), me, true).add(copy);
        }
    }

    /**
     * Test hook of this stand-in (no SDK call): another user "from" sends text to user "to" from their own device. The
     * message is kept in from's conversation with to and lands unread in to's conversation with from; when "to" is
     * logged in, the message listeners get onMessageReceived on the calling thread.
     */
    public EMMessage deliverTextMessage(String from, String to, String text) {
        EMMessage sent = EMMessage.createTxtSendMessage(text, to);
        sent.setFrom(from);
        sent.setStatus(EMMessage.Status.SUCCESS);
        conversation(from, to, true).add(sent);
        EMMessage message = EMMessage.received(from, to, sent.getBody(), sent.localTime());
        conversation(to, from, true).add(message);
        if (to.equals(client.getCurrentUser())) {
            List<EMMessage> list = Collections.singletonList(message);
            for (EMMessageListener l : messageListeners) l.onMessageReceived(list);
        }
        return message;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
