/*
 * Tracks activities from creation to destruction by acting as application lifecycle callbacks, and
 * exposes them as an iterable that skips any activity already finishing. Only the created and
 * destroyed callbacks change state; the others do nothing. The backing set is a concurrent hash
 * set, so iteration can run alongside lifecycle updates without a ConcurrentModificationException,
 * though it may not reflect changes made during iteration.
 */
package com.amazon.shopkit.service.localization.impl.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActiveActivityTracker implements
        Application.ActivityLifecycleCallbacks,
        Iterable<Activity>
{
    static private final String TAG = ActiveActivityTracker.class.getSimpleName();
    /**
     * Added to on creation and removed from on destruction, which can overlap with a caller
     * iterating on another thread.
     */
    final private Set<Activity> mActiveActivities = Sets.newConcurrentHashSet();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActiveActivities.add(activity);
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
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActiveActivities.remove(activity);
    }

    @Override
    public Iterator<Activity> iterator() {
        // The filter runs lazily as the caller advances, so an activity that begins finishing
        // after the iterator is created but before it is reached is skipped.
        return Iterators.filter(mActiveActivities.iterator(), new ActiveActivityPredicate());
    }

    private static final class ActiveActivityPredicate implements Predicate<Activity> {

        @Override
        public boolean apply(final Activity apply) {
            return apply != null && !apply.isFinishing();
        }
    }
}
