/*
 * Contract for storing launcher metric metadata from either an application context string or a
 * launch extras map.
 */
package com.amazon.mShop.alexa.metrics;

import java.util.Map;

public interface AlexaLauncherMetadataService {
    void setMetadata(final String applicationContext);

    void setMetadata(final Map<String, Object> extras);
}
