package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.io.Serializable;

/** Stand-in for ARouter's Postcard: a path and its extras, opened as an activity. */
public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    Postcard(String path) {
        this.path = path;
    }

    public Postcard withString(String key, String value) { extras.putString(key, value); return this; }

    public Postcard withChar(String key, char value) { extras.putChar(key, value); return this; }

    public Postcard withBoolean(String key, boolean value) { extras.putBoolean(key, value); return this; }

    public Postcard withInt(String key, int value) { extras.putInt(key, value); return this; }

    public Postcard withLong(String key, long value) { extras.putLong(key, value); return this; }

    public Postcard withByte(String key, byte value) { extras.putByte(key, value); return this; }

    public Postcard withShort(String key, short value) { extras.putShort(key, value); return this; }

    public Postcard withFloat(String key, float value) { extras.putFloat(key, value); return this; }

    public Postcard withDouble(String key, double value) { extras.putDouble(key, value); return this; }

    public Postcard withSerializable(String key, Serializable value) { extras.putSerializable(key, value); return this; }

    public Postcard withParcelable(String key, Parcelable value) { extras.putParcelable(key, value); return this; }

    /** Other objects travel as JSON text, as ARouter's serialisation service would write them. */
    public Postcard withObject(String key, Object value) {
        extras.putString(key, value == null ? null : new Gson().toJson(value));
        return this;
    }

    public Object navigation() {
        return navigation(null, -1);
    }

    /** Starts for a result when given an activity and a request code, else as a new task. */
    public Object navigation(Activity activity, int requestCode) {
        Class<?> target = ARouter.routes.get(path);
        // An unknown path is only logged here; ARouter also tries a registered degrade service
        // and, in debug mode, shows a toast.
        if (target == null) {
            ARouter.log("no route for " + path);
            return null;
        }
        Context context = activity != null ? activity : ARouter.application;
        Intent intent = new Intent(context, target).putExtras(extras);
        if (activity != null && requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts at once on the caller's thread; ARouter first runs its interceptors and
            // starts on the main thread.
            context.startActivity(intent);
        }
        return null;
    }
}
