// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessage (text messages only are created).
package com.hyphenate.chat;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    public enum Status { CREATE, SUCCESS, FAIL }

    private final Direct direct;
    private final EMMessageBody body;
    private final long localTime;
    private String from;
    private final String to;
    private volatile boolean unread;
    private volatile Status status = Status.CREATE;

    private EMMessage(Direct direct, String from, String to, EMMessageBody body, long localTime) {
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = body;
        this.localTime = localTime;
    }

    /** A text message from the logged-in user to username, to be passed to EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Direct.SEND, null, username, new EMTextMessageBody(content), System.currentTimeMillis());
    }

    static EMMessage received(String from, String to, EMMessageBody body, long time) {
        EMMessage m = new EMMessage(Direct.RECEIVE, from, to, body, time);
        m.unread = true;
        m.status = Status.SUCCESS;
        return m;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** Time the message was created or received on this device, in ms. */
    public long localTime() {
        return localTime;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
