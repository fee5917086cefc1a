package com.amazon.platform.extension;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the objects named by one attribute of the configuration elements of one extension point.
 *
 * @param <T> the type of the objects
 */
public class ExecutableFactory<T> {
    private final String mExtensionPointId;
    private final String mAttributeName;

    public ExecutableFactory(final String extensionPointId, final String attributeName) {
        mExtensionPointId = extensionPointId;
        mAttributeName = attributeName;
    }

    public ConfigurationElement[] getConfigurationElements(final ExtensionRegistry registry) {
        return registry.getConfigurationElementsFor(mExtensionPointId);
    }

    @SuppressWarnings("unchecked")
    public T getExecutable(final ConfigurationElement element) throws ExtensionException {
        return (T) element.createExecutableExtension(mAttributeName);
    }

    /**
     * @return an object for each element of the point that names one; an element whose class
     *         can't be created is left out
     */
    public List<T> getExecutables(final ExtensionRegistry registry) {
        final List<T> executables = new ArrayList<T>();
        for (final ConfigurationElement element : getConfigurationElements(registry)) {
            if (element.getAttribute(mAttributeName) == null) {
                continue;
            }
            try {
                executables.add(getExecutable(element));
            } catch (final ExtensionException e) {
                android.util.Log.e(ExecutableFactory.class.getSimpleName(),
                        "Failed to create " + element.getAttribute(mAttributeName) + " for " + mExtensionPointId, e);
            }
        }
        return executables;
    }
}
