// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroupManager.
package com.hyphenate.chat;

public class EMGroupManager {
    /** The in-memory client has one-to-one chats only, so there are no groups to load from local storage. */
    public void loadAllGroups() {
    }
}
