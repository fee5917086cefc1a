package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.ConfigurationException;

/**
 * Receives what the plugin parser finds, in document order.
 */
interface PluginParseEventListener {
    void onPlugin(PluginImpl plugin) throws ConfigurationException;

    void onExtensionPoint(ExtensionPointImpl extensionPoint) throws ConfigurationException;

    void onExtension(ExtensionImpl extension) throws ConfigurationException;

    /**
     * Called once all contributions of a pass are parsed.
     */
    void completed() throws ConfigurationException;
}
