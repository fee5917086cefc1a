package com.amazon.mShop.core.features.applicationinformation;

import com.amazon.core.services.applicationinformation.AppVisibilityInfo;

/**
 * Whether the app is visible, and since when: the time is taken when the state is made.
 */
class AppVisibilityInfoImpl implements AppVisibilityInfo {

    /**
     * The clock of the times entered.
     */
    interface TimeProvider {
        long getCurrentTime();
    }

    private final boolean mVisible;
    private final long mTimeEntered;

    AppVisibilityInfoImpl(boolean visible, TimeProvider timeProvider) {
        mVisible = visible;
        mTimeEntered = timeProvider.getCurrentTime();
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public long getTimeEntered() {
        return mTimeEntered;
    }
}
