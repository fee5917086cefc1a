/*
 * Forwards each request unchanged to the ActivityChaser singleton, so callers can depend on the
 * ActivityChaserService interface instead of the static instance.
 */
package com.amazon.mShop.service;

import android.app.Activity;
import android.support.v4.util.Consumer;

import com.amazon.mShop.util.ActivityChaser;
import com.google.common.base.Predicate;

public final class ActivityChaserServiceImpl implements ActivityChaserService {
    @Override
    public void runForActivity(Predicate<Activity> activityPredicate, boolean nullActivitySupported, Consumer<Activity> action) {
        ActivityChaser.getInstance().runForActivity(activityPredicate, nullActivitySupported, action);
    }
}
