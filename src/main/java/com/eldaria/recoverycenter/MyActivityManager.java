/*
 * Holds the foreground activity through an eagerly created singleton.
 */
package com.eldaria.recoverycenter;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** 记录前台的界面（由 App 的生命周期回调更新） */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    /**
     * Held weakly so a destroyed activity can still be collected. getCurrentActivity then returns
     * null, as it also does before any resume.
     */
    private WeakReference<Activity> current;

    public static MyActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
