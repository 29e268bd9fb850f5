/*
 * Static helpers that write to android.util.Log, under the fixed tag unless logTag gives one, and
 * at debug level unless logWithType picks another.
 */
package log;

import android.util.Log;

/**
 * The app's log: every message goes to android.util.Log.
 */
public class Logger {
    public static final String TAG = "ElroVan";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * type 1 = error, 2 = warning, 3 = info, anything else = debug.
     */
    public static void logWithType(String msg, int type) {
        // For example type 2 logs as a warning, while 0 or 5 log as debug.
        switch (type) {
            case 1:
                Log.e(TAG, String.valueOf(msg));
                break;
            case 2:
                Log.w(TAG, String.valueOf(msg));
                break;
            case 3:
                Log.i(TAG, String.valueOf(msg));
                break;
            default:
                Log.d(TAG, String.valueOf(msg));
                break;
        }
    }
}
