package com.amazon.platform.extension.core;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.RegistryFactory;

/**
 * Properties contributed to the com.amazon.platform.core.property extension point, as
 * {@code <property name="..." value="..."/>} elements.
 */
public final class Properties {
    static final String PROPERTY_EXTENSION_POINT = "com.amazon.platform.core.property";

    private Properties() {
    }

    /**
     * @return the value of the named property, or null when no plugin sets it
     */
    public static String get(final String name) {
        for (final ConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(PROPERTY_EXTENSION_POINT)) {
            if (name.equals(element.getAttribute("name"))) {
                final String value = element.getAttribute("value");
                return value != null ? value : element.getValue();
            }
        }
        return null;
    }

    /**
     * Evaluates a condition: a property name, optionally negated with a leading '!'.
     *
     * @return the property's value, or for a negation "true" or "false"
     */
    public static String evaluate(final String expression) {
        final String trimmed = expression.trim();
        if (trimmed.startsWith("!")) {
            return String.valueOf(!ExpressionParser.isTruthy(evaluate(trimmed.substring(1))));
        }
        return get(trimmed);
    }
}
