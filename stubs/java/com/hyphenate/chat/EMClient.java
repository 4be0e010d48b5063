// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMClient: an in-memory IM client for one device.
// The real SDK needs native libraries and a remote IM server; here the "server" is this JVM's memory
// (conversations are kept per user name for as long as the process lives).
package com.hyphenate.chat;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private boolean debugMode;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Logs in as username; fails for an empty name or password, or while a user is already logged in (as the SDK does). */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(101, "invalid user name");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(102, "invalid password");
            return;
        }
        if (currentUser != null) {
            callback.onError(200, "user " + currentUser + " is already logged in");
            return;
        }
        currentUser = username;
        if (debugMode) Log.d("EMClient", "login " + username);
        callback.onSuccess();
        for (EMConnectionListener l : connectionListeners) l.onConnected();
    }

    /** Returns 0 (success); the user's conversations stay on the in-memory server for the next login. */
    public int logout(boolean unbindToken) {
        if (debugMode) Log.d("EMClient", "logout " + currentUser);
        currentUser = null;
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
