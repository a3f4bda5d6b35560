package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK, which cannot be had here: no payment is made. payV2 answers
 * "6001" (user cancelled) unless a test has set another status with setResultStatus.
 */
public class PayTask {

    private static final String CANCELLED = "6001";
    private static final String PAID = "9000";

    private static volatile String resultStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the status later payV2 calls answer, e.g. "9000" for paid; it holds until
     * changed, and null sets back the default "6001".
     */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? CANCELLED : status;
    }

    /** Answers the set status; "result" echoes orderInfo only when paid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // This returns at once, while Alipay's payV2 blocks as long as its payment page is open.
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if (PAID.equals(status)) {
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("result", "");
            result.put("memo", CANCELLED.equals(status) ? "用户取消" : "支付失败");
        }
        return result;
    }
}
