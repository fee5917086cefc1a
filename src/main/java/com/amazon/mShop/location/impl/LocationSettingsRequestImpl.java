/*
 * Adapts the app's settings-request builder to Play Services' LocationSettingsRequest.Builder.
 * Each call forwards to one wrapped builder, and build wraps the built request in this class. The
 * settings client can then take it back out with getGpsLocationSettingsRequest.
 */
package com.amazon.mShop.location.impl;

import com.amazon.mShop.location.LocationRequestContext;
import com.amazon.mShop.location.LocationSettingsRequestContext;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Holds the Play Services settings request built from the given location requests.
 */
public class LocationSettingsRequestImpl implements LocationSettingsRequestContext {
    private final LocationSettingsRequest mGpsLocationSettingsRequest;

    LocationSettingsRequestImpl(LocationSettingsRequest gpsLocationSettingsRequest) {
        mGpsLocationSettingsRequest = gpsLocationSettingsRequest;
    }

    public LocationSettingsRequest getGpsLocationSettingsRequest() {
        return mGpsLocationSettingsRequest;
    }

    public static class Builder implements LocationSettingsRequestContext.Builder {
        /**
         * Each Builder has one Play Services builder. Added requests accumulate there, and each
         * build call builds from all requests added so far.
         */
        private final LocationSettingsRequest.Builder mBuilder = new LocationSettingsRequest.Builder();

        /**
         * The request must come from {@link LocationServiceImpl#getLocationRequestContext()}.
         */
        @Override
        public Builder addLocationRequest(LocationRequestContext locationRequest) {
            // The cast throws ClassCastException for any LocationRequestContext that is not a
            // LocationRequestImpl.
            mBuilder.addLocationRequest(((LocationRequestImpl) locationRequest).getLocationRequest());
            return this;
        }

        @Override
        public Builder setAlwaysShow(boolean alwaysShow) {
            mBuilder.setAlwaysShow(alwaysShow);
            return this;
        }

        @Override
        public LocationSettingsRequestImpl build() {
            return new LocationSettingsRequestImpl(mBuilder.build());
        }
    }
}
