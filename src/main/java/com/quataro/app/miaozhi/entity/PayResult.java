/*
 * Splits the map returned by an Alipay payV2 call into its resultStatus and result entries, which
 * callers read through the two getters. Other keys are ignored, and a null map or a missing key
 * leaves that field null.
 */
package com.quataro.app.miaozhi.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay PayTask.payV2 result: resultStatus ("9000" = paid) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() { return resultStatus; }

    public String getResult() { return result; }
}
