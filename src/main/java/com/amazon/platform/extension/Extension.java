package com.amazon.platform.extension;

/**
 * A contribution of a plugin to an extension point.
 */
public interface Extension {
    Plugin getDeclaringPlugin();

    String getId();

    ConfigurationElement[] getConfigurationElements();
}
