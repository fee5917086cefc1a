/*
 * A fixed name and base CDN url; equality and hash both use the two fields, so profiles with the
 * same name but different urls, or one with a null url, are different keys in a map.
 */
package com.amazon.mobile.ssnap.clientstore.featureintegration;

import android.net.Uri;

import com.google.common.base.Objects;

import javax.annotation.Nullable;

/**
 * A feature profile with a fixed name and base CDN url.
 */
public class SsnapFeatureProfileImpl implements SsnapFeatureProfile {

    private final String mName;
    @Nullable
    private final Uri mBaseCdn;

    public SsnapFeatureProfileImpl(String name, @Nullable Uri baseCdn) {
        mName = name;
        mBaseCdn = baseCdn;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Nullable
    @Override
    public Uri getBaseCDN() {
        return mBaseCdn;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode accepts a null url, so a profile without a CDN still hashes.
        return Objects.hashCode(mName, mBaseCdn);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also accepts subclasses, which then compare on the same two fields.
        if (!(o instanceof SsnapFeatureProfileImpl)) {
            return false;
        }
        SsnapFeatureProfileImpl that = (SsnapFeatureProfileImpl) o;
        return Objects.equal(mName, that.mName) && Objects.equal(mBaseCdn, that.mBaseCdn);
    }

    @Override
    public String toString() {
        // For example, name "cart" with no CDN prints as SsnapFeatureProfileImpl(cart, null).
        return getClass().getSimpleName() + "(" + mName + ", " + mBaseCdn + ")";
    }
}
