/*
 * Exposes a VPN service as a lifecycle owner. Its create, bind, start and destroy callbacks report
 * to a ServiceLifecycleDispatcher before the platform's own handling runs, so observers of
 * getLifecycle() follow the service's life.
 */
package com.velvibex.huicheng.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ServiceLifecycleDispatcher;

public class LifecycleVpnService extends VpnService implements LifecycleOwner {
    /**
     * Built with this service as its owner and shared by the callbacks below.
     */
    private final ServiceLifecycleDispatcher mDispatcher = new ServiceLifecycleDispatcher(this);


    @Override
    public Lifecycle getLifecycle() {
        return mDispatcher.getLifecycle();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is reported to the dispatcher here; the platform's binder answers its own action.
        mDispatcher.onServicePreSuperOnBind();
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        mDispatcher.onServicePreSuperOnCreate();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mDispatcher.onServicePreSuperOnDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        mDispatcher.onServicePreSuperOnStart();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not reported here because the platform's default onStartCommand calls onStart, which
        // already reports the start; reporting here too would send the event twice.
        return super.onStartCommand(intent, flags, startId);
    }
}
