package com.amazon.shopkit.service.localization.impl.util;

/**
 * How this start of the app relates to the version that last ran, as the localization
 * configuration service is told it.
 */
public enum StartType {
    FreshInstall("install"),
    RegularStart("start"),
    Upgrade("upgrade");

    private final String mShortName;

    StartType(final String shortName) {
        mShortName = shortName;
    }

    /**
     * @return the name sent in requests
     */
    public String getShortName() {
        return mShortName;
    }
}
