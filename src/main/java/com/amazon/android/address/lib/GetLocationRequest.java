/*
 * Holds the options of one current-location request behind the IGetLocationRequest getters. The
 * Builder writes straight into a single request it creates up front and build hands out that very
 * object, so every build call on one builder returns the same request, and setters called after
 * build still change it.
 */
package com.amazon.android.address.lib;

import com.amazon.android.address.lib.api.IGetLocationRequest;

/**
 * A current-location request for {@link com.amazon.android.address.lib.api.LocationAPI}, made with
 * {@link GetLocationRequest.Builder}. By default it asks for the location permission, doesn't ask to turn location
 * on, has no user consent and waits 5 seconds; the client key must be set.
 */
public final class GetLocationRequest implements IGetLocationRequest {

    /**
     * Null until the builder's clientKey sets it.
     */
    private String mClientKey;
    private boolean mUserConsentTaken;
    /**
     * True by default, unlike the other flags, so a request asks for the permission unless
     * autoRequestLocationPermission(false) is called.
     */
    private boolean mAutoRequestLocationPermission = true;
    /**
     * Becomes the always-show flag of the settings check that LocationServiceProvider builds, so
     * the system's dialog to turn location on is shown only when this is true.
     */
    private boolean mAutoRequestEnableLocation;
    /**
     * In milliseconds: 5000 is the 5-second default, and LocationServiceProvider sets it as the
     * location request's maximum wait time.
     */
    private long mFetchGeoLocationTimeout = 5000;
    private InterstitialConfiguration mPermissionFallbackInterstitial;
    private InterstitialConfiguration mEnableLocationInterstitial;

    /**
     * Private, so requests come only from the Builder.
     */
    private GetLocationRequest() {
    }

    @Override
    public String getClientKey() {
        return mClientKey;
    }

    @Override
    public boolean hasUserConsentTaken() {
        return mUserConsentTaken;
    }

    @Override
    public boolean shouldAutoRequestLocationPermission() {
        return mAutoRequestLocationPermission;
    }

    @Override
    public boolean shouldAutoRequestEnableLocation() {
        return mAutoRequestEnableLocation;
    }

    @Override
    public long getFetchGeoLocationTimeout() {
        return mFetchGeoLocationTimeout;
    }

    @Override
    public InterstitialConfiguration getPermissionFallbackInterstitial() {
        return mPermissionFallbackInterstitial;
    }

    @Override
    public InterstitialConfiguration getEnableLocationInterstitial() {
        return mEnableLocationInterstitial;
    }

    public static final class Builder {
        private final GetLocationRequest mRequest = new GetLocationRequest();

        public Builder clientKey(final String clientKey) {
            mRequest.mClientKey = clientKey;
            return this;
        }

        public Builder userConsentTaken(final boolean userConsentTaken) {
            mRequest.mUserConsentTaken = userConsentTaken;
            return this;
        }

        public Builder autoRequestLocationPermission(final boolean autoRequest) {
            mRequest.mAutoRequestLocationPermission = autoRequest;
            return this;
        }

        public Builder autoRequestEnableLocation(final boolean autoRequest) {
            mRequest.mAutoRequestEnableLocation = autoRequest;
            return this;
        }

        public Builder fetchGeoLocationTimeout(final long timeoutMillis) {
            mRequest.mFetchGeoLocationTimeout = timeoutMillis;
            return this;
        }

        public GetLocationRequest build() {
            return mRequest;
        }
    }
}
