// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMVideoMessageBody. The app only tells body kinds
// apart by type; the in-memory client sends text only, so no instance of this kind ever occurs.
package com.hyphenate.chat;

public abstract class EMVideoMessageBody extends EMFileMessageBody {
}
