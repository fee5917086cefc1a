/*
 * Gathers what the permission service needs for one request: activity, permission type, permission
 * strings, callback, an optional request id and the information and fallback interstitial
 * configurations. Instances come only from Builder, whose build() checks the required fields and
 * throws IllegalArgumentException on the first failure. Each interstitial configuration has a
 * separate "set" flag. As a result, callers must call both interstitial setters explicitly, even
 * when passing null to go without that interstitial.
 */
package com.amazon.mShop.permission.service;

import android.app.Activity;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Class for providing request information to permission service.
 */
public final class RequestPermissionsRequest {
    private String mRequestId;
    private PermissionType mPermissionType;
    private Activity mActivity;
    private RequestPermissionCallback mRequestCallback;
    private Set<String> mPermissions;
    private InterstitialConfiguration mInformationInterstitialConfiguration;
    private InterstitialConfiguration mFallbackInterstitialConfiguration;
    /**
     * These flags separate "never supplied" from "supplied as null". build() rejects the first
     * case but accepts a null configuration.
     */
    private boolean mInformationInterstitialConfigurationSet;
    private boolean mFallbackInterstitialConfigurationSet;

    private RequestPermissionsRequest() {
        mInformationInterstitialConfiguration = null;
        mFallbackInterstitialConfiguration = null;
        mInformationInterstitialConfigurationSet = false;
        mFallbackInterstitialConfigurationSet = false;
    }

    /**
     * Builder class for constructing {@link RequestPermissionsRequest}.
     */
    public static class Builder {
        /**
         * A single instance is mutated and returned by build(), so later builder calls still
         * change a request that was already built.
         */
        private RequestPermissionsRequest mPermissionsRequest = new RequestPermissionsRequest();

        public RequestPermissionsRequest build() {
            Preconditions.checkArgument(mPermissionsRequest.mActivity != null, "Activity cannot be null.");
            Preconditions.checkArgument(mPermissionsRequest.mPermissionType != null, "Permission type cannot be null.");
            // A null or empty set fails. Duplicates passed to the varargs setter collapse first,
            // so permissions("A", "A") yields a set of size 1 and passes.
            Preconditions.checkArgument(mPermissionsRequest.mPermissions != null && mPermissionsRequest.mPermissions.size() > 0, "PermissionRequest must contain at least one permission.");
            Preconditions.checkArgument(mPermissionsRequest.mRequestCallback != null, "PermissionRequest Callback must not be null.");
            // Only the flags are checked here, not the values, so a null configuration passes as
            // long as its setter was called.
            Preconditions.checkArgument(mPermissionsRequest.mInformationInterstitialConfigurationSet, "Information Interstitial must be provided.");
            Preconditions.checkArgument(mPermissionsRequest.mFallbackInterstitialConfigurationSet, "Fallback Interstitial must be provided.");
            // A present information interstitial needs an allow-button title. The fallback
            // configuration gets no such check.
            if(mPermissionsRequest.mInformationInterstitialConfiguration != null) {
                Preconditions.checkArgument(mPermissionsRequest.mInformationInterstitialConfiguration.getAllowButtonTitle() != null, "Information interstitial button title cannot be null.");
            }
            return mPermissionsRequest;
        }

        /**
         * The request id is never validated and may stay null.
         */
        public Builder requestId(final String requestId) {
            mPermissionsRequest.mRequestId = requestId;
            return this;
        }

        public Builder activity(final Activity activity) {
            mPermissionsRequest.mActivity = activity;
            return this;
        }

        public Builder permissionType(final PermissionType permissionType) {
            mPermissionsRequest.mPermissionType = permissionType;
            return this;
        }

        public Builder permissions(final String... permissions) {
            // Copies the strings into a new HashSet, which drops duplicates and any order.
            mPermissionsRequest.mPermissions = new HashSet<String>(Arrays.asList(permissions));
            return this;
        }

        public Builder permissions(final Set<String> permissions) {
            // Stores the caller's set reference as is, so later changes to that set show through
            // getPermissions() and are not rechecked by build().
            mPermissionsRequest.mPermissions = permissions;
            return this;
        }

        public Builder informationInterstitialConfiguration(final InterstitialConfiguration informationInterstitialConfiguration) {
            // The flag is set even when the argument is null, which is how a caller opts out of
            // the information interstitial.
            mPermissionsRequest.mInformationInterstitialConfigurationSet = true;
            mPermissionsRequest.mInformationInterstitialConfiguration = informationInterstitialConfiguration;
            return this;
        }

        public Builder fallbackInterstitialConfiguration(final InterstitialConfiguration fallbackInterstitialConfiguration) {
            // Like the information setter, passing null here still marks the fallback as supplied.
            mPermissionsRequest.mFallbackInterstitialConfigurationSet = true;
            mPermissionsRequest.mFallbackInterstitialConfiguration = fallbackInterstitialConfiguration;
            return this;
        }

        public Builder requestPermissionCallback(final RequestPermissionCallback callback) {
            mPermissionsRequest.mRequestCallback = callback;
            return this;
        }
    }

    public String getRequestId() {
        return mRequestId;
    }

    public PermissionType getPermissionType() {
        return mPermissionType;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns the stored set itself, so changes made through it alter this request.
     */
    public Set<String> getPermissions() {
        return mPermissions;
    }

    public InterstitialConfiguration getInformationInterstitialConfiguration() {
        return mInformationInterstitialConfiguration;
    }

    public InterstitialConfiguration getFallbackInterstitialConfiguration() {
        return mFallbackInterstitialConfiguration;
    }

    public RequestPermissionCallback getCallback() {
        return mRequestCallback;
    }
}
