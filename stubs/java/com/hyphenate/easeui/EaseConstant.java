// Stand-in for EaseUI's com.hyphenate.easeui.EaseConstant: the chat screen's argument key for the peer's user name.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
}
