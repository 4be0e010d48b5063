/*
 * Opens the dialler with a number pre-filled. A null phone becomes an empty tel: URI, and a null
 * context does nothing.
 */
package com.quataro.app.miaozhi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialler with the number filled in (ACTION_DIAL, no permission needed).
 */
public class CallMobileUtils {

    public static void callBroad(Context context, String phone) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        // A context that is not an activity has no task to start into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
