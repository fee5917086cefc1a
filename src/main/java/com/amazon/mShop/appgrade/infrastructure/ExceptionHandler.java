/*
 * Routes exceptions by build mode: in debug it rethrows them wrapped in a RuntimeException so the
 * failure surfaces; otherwise it reports them to the crash helper and returns normally.
 */
package com.amazon.mShop.appgrade.infrastructure;

import com.amazon.device.crashmanager.CrashDetectionHelper;

public class ExceptionHandler {
    private final CrashDetectionHelper crashDetectionHelper;
    private final boolean isDebug;

    public ExceptionHandler(final CrashDetectionHelper crashDetectionHelper, final boolean isDebug) {
        this.crashDetectionHelper = crashDetectionHelper;
        this.isDebug = isDebug;
    }

    public void handleException(final Exception exception) {
        if (isDebug) {
            throw new RuntimeException(exception);
        } else {
            crashDetectionHelper.reportCrash(exception);
        }
    }
}
