// Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask): billing is not rebuilt, so every payment
// answers "6001" (the user left, not paid). Only tests may set nextResultStatus (e.g. to "9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Status the next payV2 calls answer; "6001" = not paid. For tests only. */
    public static volatile String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Blocking, like the real call: the result map with resultStatus, memo and result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = nextResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        } else {
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
