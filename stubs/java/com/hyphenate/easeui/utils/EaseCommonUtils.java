// Stand-in for EaseUI's com.hyphenate.easeui.utils.EaseCommonUtils.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {
    /** The contact-list section letter: the upper-cased first Latin letter of the display name, else "#". */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname();
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        user.setInitialLetter(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
    }
}
