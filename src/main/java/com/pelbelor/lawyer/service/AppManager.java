/*
 * Tracks created activities in a static stack so the app can close them all at once: screens
 * register in onCreate, and AppExit finishes each one not already finishing and then empties the
 * stack.
 */
package com.pelbelor.lawyer.service;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Activities are never removed here, so finished screens stay in the stack until AppExit
        // clears it.
        activityStack.add(activity);
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
