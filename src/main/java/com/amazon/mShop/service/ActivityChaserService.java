package com.amazon.mShop.service;

import android.app.Activity;
import android.support.v4.util.Consumer;

import com.google.common.base.Predicate;

/**
 * An interface for running actions on the specified activity.
 *
 */
public interface ActivityChaserService {
    /**
     * Runs the specified action for the specified activity.
     *
     * @param activityPredicate the predicate that returns true for the desired activity class
     * @param nullActivitySupported if true, the action is allowed to be executed even if the
     *                              current activity is null
     * @param action the action to run.
     */
    void runForActivity(Predicate<Activity> activityPredicate,
                               boolean nullActivitySupported,
                               Consumer<Activity> action);
}
