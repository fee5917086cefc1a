package com.amazon.mobile.error.log;

import android.content.Context;

import mShop.metrics.AppErrorEvent;

/**
 * Provides environment information (app, device) that is added to every error of the classes that
 * name it in {@link AppErrorClass#backfillBy}.
 */
public interface EnvInfoProvider<T extends AppError> {
    T getEnvInfo();

    /** Reads the information; called once, before the first error that needs it. */
    void initialize(Context applicationContext);

    /** Adds the information to an error event. */
    void append(AppErrorEvent appErrorEvent);
}
