package payment;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay auth call: resultStatus and result.
 * With removeBrackets the values lose the braces Alipay wraps them in.
 */
public class AuthResult {
    private String resultStatus;
    private String result;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            String value = removeBrackets ? removeBrackets(rawResult.get(key)) : rawResult.get(key);
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = value;
            } else if (TextUtils.equals(key, "result")) {
                result = value;
            }
        }
    }

    private static String removeBrackets(String str) {
        if (str != null && str.startsWith("{") && str.endsWith("}")) {
            return str.substring(1, str.length() - 1);
        }
        return str;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
