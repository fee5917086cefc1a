package com.amazon.android.address.lib.api;

import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

/**
 * Request data for getting the current location of the device.
 * GetLocationRequest class need to be instantiated using GetLocationRequest.Builder.
 *
 */
public class GetLocationRequest {

    /**
     * Defaults for a request built with no setters: ask for permission, do not ask to enable
     * location, and treat consent as not yet taken.
     */
    private boolean mShouldAutoRequestForLocationPermission = true;
    private boolean mShouldAutoRequestEnableLocation = false;
    private boolean mHasUserConsentTaken = false;
    /**
     * This has no default. LocationAPIImpl.getCurrentLocation rejects a null or empty key, so a
     * request built without clientKey() fails there, not here.
     */
    private String mClientKey;

    // Default timeout is 5 seconds.
    private long mFetchGeoLocationTimeout = 5000;

    /**
     * These stay null until set. The builder setters reject null, so null here always means the
     * configuration was never given.
     */
    private @Nullable InterstitialConfiguration mPermissionFallbackInterstitial;
    private @Nullable InterstitialConfiguration mEnableLocationInterstitial;

    /**
     * Private, so instances come only from Builder.
     */
    private GetLocationRequest() {
        // hidden
    }

    /**
     * Defines flag, if framework should automatically request for location permission if it
     * is missing for the calling app.
     *
     * @return return true if framework need to automatically request for location permission
     *         in case it is missing.
     *         By default, it will return true.
     * @see Builder#autoRequestLocationPermission(boolean)
     */
    boolean shouldAutoRequestLocationPermission() {
        return mShouldAutoRequestForLocationPermission;
    }

    /**
     * Defines flag, if framework should automatically request to enable location.
     *
     * @return return true if framework need to request to enable location.
     *         By default, it will return false.
     * @see Builder#autoRequestEnableLocation(boolean)
     */
    boolean shouldAutoRequestEnableLocation() {
        return mShouldAutoRequestEnableLocation;
    }

    /**
     * Defines flag, indicating if user consent has already taken. If true, means user has already
     * been communicated about why the device location is being accessed.
     * If false and location permission is missing, the result is LocationStatus.USER_CONSENT_REQUIRED.
     *
     * @return return true if user consent has already been taken. By default, it will return false.
     * @see Builder#userConsentTaken(boolean)
     */
    boolean hasUserConsentTaken() {
        return mHasUserConsentTaken;
    }

    /**
     * Returns the client given key while instantiating the request.
     *
     * @return client key
     */
    String getClientKey() {
        return mClientKey;
    }

    /**
     * Max time in milliseconds allowed for getting location.
     *
     * @return fetch geo-location timeout in milliseconds
     * @see Builder#fetchGeoLocationTimeout(long)
     */
    long getFetchGeoLocationTimeout() {
        return mFetchGeoLocationTimeout;
    }

    /**
     * <p/>
     * Returns the location permission fall back interstitial configuration.
     * Null will be returned here, if none was set.
     *
     * @return {@link InterstitialConfiguration} location permission fall back interstitial configuration or null.
     *
     * @see Builder#permissionFallbackInterstitial(InterstitialConfiguration)
     */
    @Nullable InterstitialConfiguration getPermissionFallbackInterstitial() {
        return mPermissionFallbackInterstitial;
    }

    /**
     * <p/>
     * Returns the enable location interstitial configuration.
     * Null will be returned here, if none was set.
     *
     * @return {@link InterstitialConfiguration} enable location interstitial configuration or null.
     * @see Builder#enableLocationInterstitial(InterstitialConfiguration)
     */
    @Nullable public InterstitialConfiguration getEnableLocationInterstitial() {
        return mEnableLocationInterstitial;
    }

    @Override
    public String toString() {
        // The two interstitial configurations are not included in this text.
        return  "GetLocationRequest{" +
                ", mShouldAutoRequestForLocationPermission=" + mShouldAutoRequestForLocationPermission +
                ", mShouldAutoRequestEnableLocation=" + mShouldAutoRequestEnableLocation +
                ", mHasUserConsentTaken=" + mHasUserConsentTaken +
                ", mClientKey='" + mClientKey + '\'' +
                ", mFetchGeoLocationTimeout='" + mFetchGeoLocationTimeout + '\'' +
                '}';
    }

    /**
     * Builder class for creating request data of {@link GetLocationRequest}.
     *
     */
    public static final class Builder {

        /**
         * Every setter changes this one instance, and build() returns it as is. Setters called
         * after build() therefore still change requests already returned, and repeated build()
         * calls return the same object.
         */
        private GetLocationRequest mLocationRequest;

        public Builder() {
            mLocationRequest = new GetLocationRequest();
        }

        /**
         * Defines flag, if framework should automatically request for location permission (if it
         * is missing) for the calling app.
         * By default, it will return true.
         *
         * @param val set it true if framework need to request for location permission in case it
         *            is missing.
         * @return Builder
         */
        public Builder autoRequestLocationPermission(boolean val) {
            mLocationRequest.mShouldAutoRequestForLocationPermission = val;
            return this;
        }

        /**
         * Defines flag, if framework should automatically request to enable location.
         * By default, it will return false.
         * 
         * @param val set it true if framework need to request to enable location.
         * @return Builder
         */
        public Builder autoRequestEnableLocation(boolean val) {
            mLocationRequest.mShouldAutoRequestEnableLocation = val;
            return this;
        }

        /**
         * Defines flag, indicating if user consent has already been taken. If true, means user has already
         * been communicated about why the device location is being accessed.
         * By default, it will return false.
         *
         * @param val set it true if user consent has already taken.
         * @return Builder
         */
        public Builder userConsentTaken(boolean val) {
            mLocationRequest.mHasUserConsentTaken = val;
            return this;
        }

        /**
         * Set string unique key given by caller.
         *
         * @param val client key
         * @return Builder
         */
        public Builder clientKey(String val) {
            mLocationRequest.mClientKey = val;
            return this;
        }

        /**
         * Set max time in milliseconds allowed for getting location.
         * Default timeout is 5000 milliseconds.
         *
         * @param val timeout in milliseconds
         * @return Builder
         */
        public Builder fetchGeoLocationTimeout(long val) {
            // This value is not range-checked. With zero or a negative value,
            // waitAndRetryToGetLocation polls only once and then falls back to the last known
            // location, whatever its age.
            mLocationRequest.mFetchGeoLocationTimeout = val;
            return this;
        }

        /**
         * <p/>
         * Set the location permission fall back interstitial configuration, if framework has to show up fallback location
         * permission interstitial.
         *
         * @param interstitialConfiguration location permission fall back interstitial configuration
         * @return Builder
         */
        public Builder permissionFallbackInterstitial(InterstitialConfiguration interstitialConfiguration) {
            // Passing null throws IllegalArgumentException. To leave the fallback unset, do not
            // call this method.
            Preconditions.checkArgument(interstitialConfiguration != null, "Interstitial configuration can not be null");
            mLocationRequest.mPermissionFallbackInterstitial = interstitialConfiguration;
            return this;
        }

        /**
         * Set the enable location interstitial configuration, if framework has to show up
         * enable location interstitial.
         *
          * @see Builder#autoRequestEnableLocation(boolean)
          * @param interstitialConfiguration Location related interstitial configuration
          * @return Builder
         */
        public Builder enableLocationInterstitial(InterstitialConfiguration interstitialConfiguration) {
            // Passing null throws IllegalArgumentException. The configuration is passed to
            // LocationUpdateRequestActivity only when the settings prompt is shown.
            Preconditions.checkArgument(interstitialConfiguration != null, "Interstitial configuration can not be null");
            mLocationRequest.mEnableLocationInterstitial = interstitialConfiguration;
            return this;
        }

        /**
         * Builds a {@link GetLocationRequest} based on the previous configuration of this {@link GetLocationRequest.Builder}
         * @return {@link GetLocationRequest}
         */
        public GetLocationRequest build() {
            // No fields are checked here. A missing client key is caught later by
            // getCurrentLocation.
            return mLocationRequest;
        }
    }
}
