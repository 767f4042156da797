package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.ILogger;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ARouter: the served arouter-api finds its route tables only in dex files or through
 * its Gradle plug-in, neither of which exists here. This one maps each @Route path to the
 * activity that carries it, among the activities the manifest declares.
 */
public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    static final Map<String, Class<?>> routes = new HashMap<>();
    static Application application;
    static ILogger logger;
    static boolean debuggable;

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void openLog() {
        if (logger != null) logger.showLog(true);
    }

    public static void openDebug() {
        debuggable = true;
    }

    public static void setLogger(ILogger userLogger) {
        logger = userLogger;
    }

    public static synchronized void init(Application app) {
        application = app;
        routes.clear();
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                Class<?> cls = Class.forName(info.name, false, app.getClassLoader());
                Route route = cls.getAnnotation(Route.class);
                if (route != null) routes.put(route.path(), cls);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            log("init failed: " + e);
        }
        log("routes=" + routes.keySet());
    }

    static void log(String message) {
        if (logger != null) logger.info("ARouter", message);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Provider services: none is registered, so the answer is always null. */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }
}
