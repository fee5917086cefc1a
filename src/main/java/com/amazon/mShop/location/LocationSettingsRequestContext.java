package com.amazon.mShop.location;

/**
 * The location requests whose device settings are to be checked.
 */
public interface LocationSettingsRequestContext {

    interface Builder {
        Builder addLocationRequest(LocationRequestContext locationRequest);

        /**
         * @param alwaysShow whether the dialog to change settings offers no "never" choice
         */
        Builder setAlwaysShow(boolean alwaysShow);

        LocationSettingsRequestContext build();
    }
}
