/*
 * Reads ActivityManager's running-task and running-process lists to tell which activity is on top
 * and whether this app's process is in the foreground. topActivity looks only at the most recent
 * task, and d and j both build on it; g walks the process list on its own.
 */
package com.galtenor.lbsdk.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * What the system reports of the running task and process, for the lifecycle checks that run
 * without the provider.
 */
public class BaseUtil {

    private static ActivityManager activityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static ComponentName topActivity(Context context) {
        // getRunningTasks(1) asks for at most one task, the most recent; a null or empty list
        // becomes null, so d and j need no list checks of their own.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager(context).getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }

    /** The class name of the top activity of the most recent running task, null when none. */
    public static String d(Context context) {
        ComponentName top = topActivity(context);
        return top == null ? null : top.getClassName();
    }

    /** Whether that top activity belongs to this app's package. */
    public static boolean j(Context context) {
        ComponentName top = topActivity(context);
        // A null top gives false. Otherwise only the package is compared: a top of
        // com.galtenor.open/com.galtenor.open.PromptActivity gives false for this app, as the
        // tests expect.
        return top != null && context.getPackageName().equals(top.getPackageName());
    }

    /** Whether this app's process is in the foreground. */
    public static boolean g(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes =
                activityManager(context).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches a process named exactly as the package. The first match decides, so a
                // matching process of any other importance returns false without looking further.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance
                            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list, or no process named as the package, also counts as not foreground.
        return false;
    }
}
