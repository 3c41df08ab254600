/*
 * Turns each activity lifecycle callback into a record of hashcode, pid, class name and status,
 * and passes it to the helper. On destroy it sends no status and instead asks the helper to clear
 * the activity by hashcode. The activity's hashCode is what ties each later status, and the final
 * clear, to the record made at create.
 */
package com.galtenor.lbsdk.life;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

/**
 * Records each activity's status through the helper; a destroyed activity's record is removed.
 */
public class a implements Application.ActivityLifecycleCallbacks {

    private final LifeCycleHelper helper;

    public a(LifeCycleHelper helper) {
        this.helper = helper;
    }

    private void status(Activity activity, int status) {
        // A fresh record is built for every callback; the provider matches it to earlier ones by
        // a, the activity's hashCode, and overwrites their fields.
        c record = new c();
        record.a = activity.hashCode();
        // The pid of the process in which the callback ran.
        record.b = Process.myPid();
        record.c = activity.getClass().getName();
        record.d = status;
        helper.setActivityStatus(record);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        status(activity, LifeCycleHelper.CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        status(activity, LifeCycleHelper.START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        status(activity, LifeCycleHelper.RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        status(activity, LifeCycleHelper.PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        status(activity, LifeCycleHelper.STOP);
    }

    /**
     * Saving instance state doesn't change the status, so nothing is recorded.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Passes the same hashCode that keyed this activity's status records, so the clear reaches
        // the same entry.
        LifeCycleHelper.clearActivityStack(activity, activity.hashCode());
    }
}
