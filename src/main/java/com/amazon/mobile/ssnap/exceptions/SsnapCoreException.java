/*
 * Unchecked exception for a feature that crashed, wrapping the original exception under a message
 * built from the feature's name and manifest package version.
 */
package com.amazon.mobile.ssnap.exceptions;

import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;

import java.util.Locale;

public class SsnapCoreException extends RuntimeException {

    public SsnapCoreException(final Feature feature, final Exception exception) {
        super(getExceptionMessage(feature), exception);
    }

    /**
     * The feature and its manifest must be non-null; for example, name "cart" and version "3" give
     * "SSNAP-FEATURE-cart-3 crashed".
     */
    private static String getExceptionMessage(final Feature feature) {
        final String templateName = "SSNAP-FEATURE-%s-%s crashed";

        String exceptionMessage = String.format(
                Locale.US, templateName, feature.getFeatureName(), feature.getManifest().getPackageVersion());

        return exceptionMessage;
    }
}
