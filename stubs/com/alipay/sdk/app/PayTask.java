// Stand-in for the Alipay SDK's PayTask (a billing service that can't be had here): answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "4000";
    private static String memo = "unpaid";

    public PayTask(Activity activity) {
    }

    /** Sets what later payments answer; only a test calls it. */
    public static void setAnswer(String status, String answerMemo) {
        resultStatus = status;
        memo = answerMemo;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }
}
