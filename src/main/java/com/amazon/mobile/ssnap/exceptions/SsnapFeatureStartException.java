/*
 * Builds a start failure message that names both the feature and the core's uuid, and keeps the
 * feature name for callers that need it without parsing the message.
 */
package com.amazon.mobile.ssnap.exceptions;

import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.internal.core.Core;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * A feature's application could not be started in its Core.
 */
public class SsnapFeatureStartException extends Exception {

    private final String mFeatureName;

    public SsnapFeatureStartException(final String message, @Nullable final Core core, @Nullable final Feature feature) {
        // A null feature is turned into a null name, so both constructors produce the same message
        // shape.
        this(message, core, feature == null ? null : feature.getFeatureName());
    }

    public SsnapFeatureStartException(final String message, @Nullable final Core core, @Nullable final String featureName) {
        // For example, message "boot failed" with feature name "cart" and a null core gives "boot
        // failed (feature=cart, core=null)".
        super(String.format(Locale.US, "%s (feature=%s, core=%s)", message, featureName,
                core == null ? null : core.getCoreUuid()));
        mFeatureName = featureName;
    }

    @Nullable
    public String getFeatureName() {
        return mFeatureName;
    }
}
