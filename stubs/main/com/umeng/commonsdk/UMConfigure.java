package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's common SDK (not served here): records its configuration in the log. */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
        Log.i("UMConfigure", "logEnabled=" + enabled);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setProcessEvent(boolean processEvent) {
        Log.i("UMConfigure", "processEvent=" + processEvent);
    }
}
