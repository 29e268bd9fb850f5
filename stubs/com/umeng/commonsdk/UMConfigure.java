// Stand-in for Umeng's analytics and device id service (com.umeng.commonsdk.UMConfigure): init has
// nothing to set up; getOaid answers (on the main thread) an id made once and kept on this install.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String PREFS = "umeng_stand_in";

    public static void init(Context context, String appkey, String channelName, int deviceType, String pushSecret) {
        // nothing to set up: no analytics are sent from this build
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid;
        synchronized (UMConfigure.class) {
            oaid = sp.getString("oaid", null);
            if (oaid == null) {
                oaid = UUID.randomUUID().toString();
                sp.edit().putString("oaid", oaid).apply();
            }
        }
        final String id = oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(id));
    }
}
