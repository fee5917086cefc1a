package com.amazon.whatsappimageshare.utils;

import com.amazon.whatsappimageshare.api.WhatsappImageShare;
import com.google.common.base.Optional;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Gives the WhatsApp image share feature when the build provides an implementation (registered as
 * a Java service of WhatsappImageShare).
 */
public final class WhatsappImageShareUtil {

    private WhatsappImageShareUtil() {
    }

    /**
     * @return the feature, or absent when the build has no implementation
     */
    public static Optional<WhatsappImageShare> getOptionalFeatureInstance() {
        Iterator<WhatsappImageShare> implementations =
                ServiceLoader.load(WhatsappImageShare.class, WhatsappImageShare.class.getClassLoader()).iterator();
        return implementations.hasNext() ? Optional.of(implementations.next()) : Optional.<WhatsappImageShare>absent();
    }
}
