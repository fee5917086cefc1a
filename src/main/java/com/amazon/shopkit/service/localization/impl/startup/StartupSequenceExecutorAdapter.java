/*
 * Forwards startup-activity calls unchanged to the executor from
 * StartupSequenceProvider.getSequenceExecutor(), so callers can depend on an instance instead of
 * the static provider.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;

/**
 * Wrapper for {@link StartupSequenceProvider#getSequenceExecutor()}
 */
public class StartupSequenceExecutorAdapter {
    /**
     * Looks the executor up on each call instead of caching it; the varargs overload below does
     * the same.
     */
    public void onStartUserActivity(Activity currentActivity, Intent intent, String extraData) {
        StartupSequenceProvider.getSequenceExecutor().onStartUserActivity(currentActivity, intent, extraData);
    }

    public void onStartUserActivity(Activity currentActivity, FragmentGenerator launchFragmentGenerator, Intent intent, String extraData, int... actionNumbers) {
        StartupSequenceProvider.getSequenceExecutor().onStartUserActivity(currentActivity, launchFragmentGenerator, intent, extraData, actionNumbers);
    }
}
