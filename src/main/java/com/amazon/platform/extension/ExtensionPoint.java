package com.amazon.platform.extension;

/**
 * A point that plugins extend; it combines the configuration of all its extensions.
 */
public interface ExtensionPoint {
    Plugin getDeclaringPlugin();

    ConfigurationElement[] getConfigurationElements();

    String getId();
}
