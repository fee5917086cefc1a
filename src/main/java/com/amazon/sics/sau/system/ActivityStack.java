package com.amazon.sics.sau.system;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * A class that allows access to the activity stack on which the currently
 * running activity is a part.
 * 
 */
public final class ActivityStack {

    /**
     * Activity manager from which the activity stack is retrieved.
     */
    private final ActivityManager activityManager;

    /**
     * Constructor for an {@link ActivityStack}.
     * 
     * @param ctxt the application context.
     */
    public ActivityStack(final Context ctxt) {
        if (ctxt == null) {
            throw new IllegalArgumentException("Cannot instantiate ActivityStack with null context.");
        }
        activityManager = (ActivityManager) ctxt.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Gets the top activity of the second most recent running task.
     * 
     * @return the previous activity, or null if this is not available.
     */
    public ComponentName getPreviousActivity() {
        // At most two running tasks are returned, most recent first, so index 1 is the task before
        // the current one.
        List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(2);
        ActivityManager.RunningTaskInfo previousTask = null;
        // With fewer than two running tasks there is no previous task, and null is returned
        // instead of throwing.
        if (recentTasks != null && !recentTasks.isEmpty() && recentTasks.size() >= 2) {
            previousTask = recentTasks.get(1);
        }
        return (previousTask != null) ? previousTask.topActivity : null;
    }

    /**
     * Gets the {@link ActivityManager} for this class.
     * 
     * @return activity manager
     */
    ActivityManager getActivityManager() {
        return activityManager;
    }

}
