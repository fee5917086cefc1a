/*
 * Builds a logger from a KycLoggerEnum constant. Any InstantiationException or
 * IllegalAccessException thrown by its getLogger is logged at debug level and swallowed.
 */
package com.amazon.mobile.kyc.logger;

import android.util.Log;

import com.amazon.mobile.kyc.entity.KycLoggerEnum;

public final class KycLoggerFactory {
    private static final String TAG = KycLoggerFactory.class.getSimpleName();
    private KycLoggerFactory() {
    }

    public static IKycLogger getLogger(KycLoggerEnum loggerEnum) {
        IKycLogger logger = null;
        try {
            logger = loggerEnum.getLogger();
        } catch (InstantiationException e) {
            Log.d(TAG, "Failed to get logger!", e);
        } catch (IllegalAccessException e) {
            Log.d(TAG, "Failed to get logger!", e);
        }
        // This is null when getLogger threw, so callers must check the result before using it.
        return logger;
    }
}
