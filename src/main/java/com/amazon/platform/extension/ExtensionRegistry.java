package com.amazon.platform.extension;

import android.content.Context;

/**
 * Holds the configuration contributed by all plugins, by extension point.
 */
public interface ExtensionRegistry {
    /**
     * @return the configuration elements of all extensions of the point; empty if it is unknown
     */
    ConfigurationElement[] getConfigurationElementsFor(String extensionPointId);

    /**
     * Loads the XML resources named by the application meta-data whose key starts with contextName.
     */
    void addContribution(Context context, String contextName) throws ConfigurationException;

    /**
     * Loads the configuration that the initializer registers from code.
     */
    void addContribution(ExtensionInitializer extensions);
}
