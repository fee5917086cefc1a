package com.amazon.mShop.core.features.applicationinformation;

final class SafeMode {

    private SafeMode() {
    }

    // safe mode lasts 30 minutes after the last crash
    static boolean isSafeMode(final long lastCrashTimestampMillis, final long nowTimestampMillis) {
        // Strict comparison: crash at 0 gives safe mode at 1,799,999 ms but not at 1,800,000.
        return lastCrashTimestampMillis + 1800000L > nowTimestampMillis;
    }
}
