/*
 * Stand-in for the optional WhatsApp image-share feature library (com.amazon.whatsappimageshare), which no registry
 * serves: the feature is not in this build, so there is no instance and the share starts WhatsApp as it is.
 */
package com.amazon.whatsappimageshare.utils;

import com.amazon.whatsappimageshare.api.WhatsappImageShare;
import com.google.common.base.Optional;

public final class WhatsappImageShareUtil {

    private WhatsappImageShareUtil() {
    }

    public static Optional<WhatsappImageShare> getOptionalFeatureInstance() {
        return Optional.absent();
    }
}
