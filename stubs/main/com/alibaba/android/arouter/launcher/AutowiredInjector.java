package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Stand-in for the lifecycle hook ARouter registers: on each created activity it runs the
 * generated $$ARouter$$Autowired injector of its class or of the nearest superclass that has one.
 */
public final class AutowiredInjector implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
            try {
                Class<?> syringe = Class.forName(cls.getName() + "$$ARouter$$Autowired", true, cls.getClassLoader());
                ((ISyringe) syringe.getDeclaredConstructor().newInstance()).inject(activity);
                return;
            } catch (ClassNotFoundException e) {
                // no injector for this class: try its superclass
            } catch (ReflectiveOperationException e) {
                ARouter.log("inject failed: " + e);
                return;
            }
        }
    }

    @Override public void onActivityStarted(Activity activity) { }

    @Override public void onActivityResumed(Activity activity) { }

    @Override public void onActivityPaused(Activity activity) { }

    @Override public void onActivityStopped(Activity activity) { }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override public void onActivityDestroyed(Activity activity) { }
}
