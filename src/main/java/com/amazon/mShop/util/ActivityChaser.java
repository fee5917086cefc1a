package com.amazon.mShop.util;

import android.app.Activity;
import android.support.v4.util.Consumer;

import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.google.common.base.Predicate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class that chains up tasks to be fired when an activity that qualifies a predicate
 * becomes available.
 *  Supports keeping the execution task so that from now on every time a qualifying activity
 * gets started the execution task will be fired.
 */
public class ActivityChaser {

    /**
     * Eager singleton; the lifecycle listener below always reaches this one instance.
     */
    private static final ActivityChaser INSTANCE = new ActivityChaser();
    /**
     * Held weakly so the singleton does not keep a finished activity alive; cleared on pause, so
     * between pause and the next resume every request is queued.
     */
    private WeakReference<Activity> mCurrentActivityWeakReference;
    /**
     * Predicates are map keys, so only an equal predicate shares a queue. Insertion order sets
     * processing order, and entries are never removed.
     */
    private Map<Predicate<Activity>, ActivityExecutionQueue> mPredicateActivityExecutionQueueMap = new LinkedHashMap<>();

    ActivityChaser() {
    }

    /**
     * Get an instance of this class
     *
     * @return a singleton instance of this class
     */
    public static ActivityChaser getInstance() {
        return INSTANCE;
    }

    /**
     * Run an execution task on UI thread when an activity that qualifies the predicate becomes available
     *
     * @param predicate                condition that an activity has to adhere to be executed
     * @param keepOnCreate             keep runBlock to be executed every time a qualifying activity gets started
     * @param onCreateRunBlock         task that needs to be executed when a qualifying activity is available
     */
    public synchronized void runForActivity(Predicate<Activity> predicate, boolean keepOnCreate, Consumer<Activity> onCreateRunBlock) {
        ActivityExecutionQueue activityExecutionQueue = getActivityExecutionQueue(predicate);
        Activity currentActivity = mCurrentActivityWeakReference != null ? mCurrentActivityWeakReference.get() : null;
        if (isCurrentActivityQualified(currentActivity, predicate)) {
            // Runs later on the UI thread, not inside this call.
            currentActivity.runOnUiThread(() -> executeRunBlock(activityExecutionQueue, keepOnCreate, onCreateRunBlock, currentActivity));
        } else {
            // Wrapped so the keepOnCreate registration still happens after the first real run.
            Consumer<Activity> runBlock = (activity) -> executeRunBlock(activityExecutionQueue, keepOnCreate, onCreateRunBlock, activity);
            activityExecutionQueue.mPendingRunBlocks.add(runBlock);
        }
    }

    private boolean isCurrentActivityQualified(Activity currentActivity, Predicate<Activity> predicate) {
        // Destroyed or finishing activities never count as available, even if the predicate
        // accepts them.
        return currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing() && predicate.apply(currentActivity);
    }

    private ActivityExecutionQueue getActivityExecutionQueue(Predicate<Activity> predicate) {
        ActivityExecutionQueue activityExecutionQueue = mPredicateActivityExecutionQueueMap.get(predicate);
        if (activityExecutionQueue == null) {
            activityExecutionQueue = new ActivityExecutionQueue();
            mPredicateActivityExecutionQueueMap.put(predicate, activityExecutionQueue);
        }
        return activityExecutionQueue;
    }

    private void executeRunBlock(ActivityExecutionQueue activityExecutionQueue, boolean keepOnCreate, Consumer<Activity> onCreateRunBlock, Activity qualifiedActivity) {
        onCreateRunBlock.accept(qualifiedActivity);
        if (keepOnCreate) {
            //keep running the same task every time an activity qualifies
            activityExecutionQueue.mOnCreatePendingRunBlock = onCreateRunBlock;
        }
    }

    /**
     * Called on start and on resume; only a start (createFlow) re-fires the kept task.
     */
    private synchronized void processRunBlocks(Activity activity, boolean createFlow) {
        //save a copy of the cumulative map of runBlocks
        Map<Predicate<Activity>, ActivityExecutionQueue> predicateActivityExecutionQueueMap
                = new LinkedHashMap<>(mPredicateActivityExecutionQueueMap);
        for (Map.Entry<Predicate<Activity>, ActivityExecutionQueue> entry : predicateActivityExecutionQueueMap.entrySet()) {
            if (entry.getKey().apply(activity)) {
                ActivityExecutionQueue activityExecutionQueue = entry.getValue();
                // Checked before the pending loop, so a task kept during this pass first re-fires
                // on the next start.
                if (createFlow && activityExecutionQueue.mOnCreatePendingRunBlock != null) {
                    activityExecutionQueue.mOnCreatePendingRunBlock.accept(activity);
                }
                List<Consumer<Activity>> pendingRunBlocks = new ArrayList<>(activityExecutionQueue.mPendingRunBlocks);
                for (Consumer<Activity> runBlock : pendingRunBlocks) {
                    runBlock.accept(activity);
                }
                // Pending tasks run once; tasks queued while they ran stay pending for a later pass.
                activityExecutionQueue.mPendingRunBlocks.subList(0, pendingRunBlocks.size()).clear();
            }
        }
    }

    private synchronized void setCurrentActivity(Activity currentActivity) {
        if (currentActivity != null) {
            mCurrentActivityWeakReference = new WeakReference<>(currentActivity);
        } else {
            mCurrentActivityWeakReference = null;
        }
    }

    private static class ActivityExecutionQueue {
        Consumer<Activity> mOnCreatePendingRunBlock;
        List<Consumer<Activity>> mPendingRunBlocks = new ArrayList<>();
    }

    public static final class ActivityLifeCycleListener extends NoOpActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            ActivityChaser.getInstance().processRunBlocks(activity, true);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityChaser.getInstance().setCurrentActivity(activity);
            // Current activity is set first, so requests made by run blocks here can run directly.
            ActivityChaser.getInstance().processRunBlocks(activity, false);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityChaser.getInstance().setCurrentActivity(null);
        }
    }
}
