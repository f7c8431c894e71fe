/*
 * Tracks the app's live activities in a synchronized list that lifecycle callbacks keep current,
 * and holds static references to one FragmentActivity and to the Application. The callbacks exist
 * only after init has run; before that the list stays empty and getTopActivity returns null.
 * setFragmentActivity fills both fragmentActivity and mainActivity, and startActivity launches
 * through mainActivity when it is set, otherwise through the Application with
 * FLAG_ACTIVITY_NEW_TASK. Every member is static, so all callers share this state.
 */
package com.app.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class AppActivityManager {
    //全局管理一个fragmentActivity
    public static FragmentActivity fragmentActivity = null;
    //同一个 Activity（MainActivity），供以 mainActivity 取用的调用方
    public static FragmentActivity mainActivity = null;
    /**
     * Set only by init. getApplication falls back to LocalApplication while this is null.
     */
    public static Application application;
    //应用的 Context，init 或首个 fragmentActivity 设置时写入
    public static Context appContext;
    //已创建且未销毁的Activity，按创建顺序排列
    public static List activities = Collections.synchronizedList(new LinkedList());

    /**
     * Returns the live list itself, not a copy, so a caller that iterates it must synchronize on
     * it, as Collections.synchronizedList requires.
     */
    public static List getActivities() {
        return activities;
    }

    public static FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    /**
     * 获取顶层Activity（最后创建的那个），没有则返回null
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        if (activities != null && !activities.isEmpty()) {
            // The last element is the most recently created activity not yet destroyed.
            activity = (Activity) activities.get(activities.size() - 1);
        }
        return activity;
    }

    public static Application getApplication() {
        return application != null ? application : com.app.main.LocalApplication.INSTANCE.getCurrent();
    }

    // 从当前 Activity 启动；没有时以应用 Context 在新任务中启动
    public static void startActivity(Intent intent) {
        if (mainActivity != null) {
            mainActivity.startActivity(intent);
        } else {
            // A non-Activity context needs this flag to start an activity. The flag is added to
            // the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }
    }

    public static void init(Application application) {
        AppActivityManager.application = application;
        // Overrides any appContext that setFragmentActivity set earlier.
        AppActivityManager.appContext = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Appending on creation keeps the list in creation order, which getTopActivity
                // relies on.
                AppActivityManager.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // These checks make removal a no-op for an activity not in the list, such as one
                // created before init registered the callbacks.
                if (AppActivityManager.getActivities() != null && !AppActivityManager.getActivities().isEmpty() && AppActivityManager.getActivities().contains(activity)) {
                    AppActivityManager.removeActivity(activity);
                }
            }
        });
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void addActivity(Activity activity) {
        // There is no duplicate check, so adding the same activity twice keeps two entries, and
        // one remove drops only the first.
        activities.add(activity);
    }

    public static void setFragmentActivity(FragmentActivity fragmentActivity) {
        AppActivityManager.fragmentActivity = fragmentActivity;
        AppActivityManager.mainActivity = fragmentActivity;
        // Fills appContext only while it is still empty, so a value from init is kept. Passing
        // null clears both activity references but leaves appContext as it was.
        if (appContext == null && fragmentActivity != null) {
            appContext = fragmentActivity.getApplicationContext();
        }
    }
}
