/*
 * Registers itself with ProcessLifecycleOwner, the androidx owner for the whole app process, when
 * the process starts. It also keeps one global flag that screens consult about full-screen ads.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The application. It watches the whole process's lifecycle, so onMoveToForeground runs each
 * time the app comes to the foreground; MyApplication_LifecycleAdapter makes that call.
 */
public class MyApplication extends Application implements LifecycleObserver {
    /**
     * Set by the screens while one of their full-screen ads is showing or being loaded to show.
     */
    public static boolean isAdShowing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens once, in onCreate, before any screen starts, so the first ON_START
        // already reaches this observer.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The app has no ad of its own to show on coming back, so nothing is done here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
    }
}
