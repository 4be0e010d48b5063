// Stand-in for Alipay's com.alipay.sdk.app.PayTask. Billing answers unpaid: every payment comes back as cancelled by
// the user (resultStatus "6001"), as the Alipay cashier reports a payment it did not take.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** activity: the caller's screen, over which the Alipay cashier would open. */
    public PayTask(Activity activity) {
    }

    /** orderInfo: the signed order string from the server. Returns the result map (resultStatus, result, memo). */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
