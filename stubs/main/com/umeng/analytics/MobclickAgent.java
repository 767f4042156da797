package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;

/** Stand-in for Umeng Analytics (not served here): records each event and profile change in the log. */
public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "pageMode=" + mode);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.i("MobclickAgent", "signIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "signOff");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> properties) {
        Log.i("MobclickAgent", eventId + " " + properties);
    }
}
