/*
 * Keeps the app-wide list of open activities and tracks which activity is in the foreground.
 * Activities add themselves to the list in their own onCreate, and the lifecycle callback removes
 * them when they are destroyed. Each resume records the activity in MyActivityManager.
 * exitApplication finishes every activity in the list it is given.
 */
package com.eldaria.recoverycenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    /** 打开过的界面，退出时逐个关闭 */
    public List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The callbacks are registered once per process and see every activity of the app. So the
        // removal below also runs for activities that never added themselves.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** 关闭所有界面 */
    public void exitApplication(List<Activity> list) {
        // Iterates over a copy, so changes to the passed list while finishing, such as the destroy
        // callback removing entries, cannot disturb the loop. The list is cleared afterwards.
        for (Activity activity : new ArrayList<>(list)) {
            activity.finish();
        }
        list.clear();
    }
}
