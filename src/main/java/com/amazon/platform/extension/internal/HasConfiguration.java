package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.ConfigurationElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the objects that hold child configuration elements, in document order.
 */
public abstract class HasConfiguration {
    private final List<ConfigurationElement> mConfigurationElements = new ArrayList<ConfigurationElement>();

    public void addConfigurationElement(final ConfigurationElement element) {
        mConfigurationElements.add(element);
    }

    public ConfigurationElement[] getConfigurationElements() {
        if (mConfigurationElements.isEmpty()) {
            return ConfigurationElementImpl.EMPTY_LIST;
        }
        return mConfigurationElements.toArray(new ConfigurationElement[mConfigurationElements.size()]);
    }
}
