// Stand-in for EaseUI's com.hyphenate.easeui.EaseUI (the Hyphenate UI kit's entry point).
package com.hyphenate.easeui;

import android.content.Context;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * options: the chat SDK options (null for defaults). The in-memory chat client needs no setup, so the kit is
     * ready at once: returns true.
     */
    public boolean init(Context context, Object options) {
        return true;
    }
}
