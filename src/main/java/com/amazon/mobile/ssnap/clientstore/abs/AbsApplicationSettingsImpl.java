/*
 * Holds a fixed application id, given at construction, and returns it unchanged whenever the store
 * library asks for applicationId().
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.bundle.store.AbsApplicationSettings;

public class AbsApplicationSettingsImpl implements AbsApplicationSettings {

    private final String mApplicationId;

    public AbsApplicationSettingsImpl(final String applicationId) {
        mApplicationId = applicationId;
    }

    @Override
    public String applicationId() {
        return mApplicationId;
    }
}
