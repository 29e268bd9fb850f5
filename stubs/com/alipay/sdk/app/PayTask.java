// Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask): billing is not rebuilt, so every payment
// answers "6001" (the user left, not paid). Only tests may set nextResultStatus (e.g. to "9000"); a
// "9000" answer first sends the payment notice to the order's notify_url, as the payment service does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            notifyPaid(orderInfo);
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        } else {
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    /** The notice of a paid order (out_trade_no of its biz_content) to the seller's notify_url. */
    private static void notifyPaid(String orderInfo) {
        Matcher url = Pattern.compile("notify_url=([^&]+)").matcher(orderInfo);
        Matcher no = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"").matcher(orderInfo);
        if (!url.find() || !no.find()) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url.group(1) + "?trade_status=TRADE_SUCCESS&out_trade_no="
                    + URLEncoder.encode(no.group(1), "UTF-8")).openConnection();
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            // the notice is retried by the real service; the stand-in drops it
        }
    }
}
