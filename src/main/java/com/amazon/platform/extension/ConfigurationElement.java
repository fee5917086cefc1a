package com.amazon.platform.extension;

/**
 * One XML element of an extension's configuration: its name, attributes, text value and child
 * elements.
 */
public interface ConfigurationElement {
    /**
     * Instantiates the class named by the given attribute, once per attribute name.
     */
    Object createExecutableExtension(String attributeName) throws ExtensionException;

    String getAttribute(String name);

    ConfigurationElement[] getConfigurationElements();

    ConfigurationElement[] getConfigurationElements(String elementName);

    Extension getDeclaringExtension();

    String getName();

    String getValue();
}
