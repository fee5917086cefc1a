package com.amazon.mShop.android.startupTask.api;

import android.app.Activity;
import android.content.Context;

import com.google.common.base.Optional;

/**
 * What a startup task may use while it runs.
 */
public interface ContextHolder {

    Context getApplicationContext();

    /**
     * The activity that started the startup sequence, when there is one.
     */
    Optional<Activity> getCurrentActivity();
}
