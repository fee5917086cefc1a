/*
 * Finds a PushActionExtension for a push action type through the platform extension registry. On
 * the first lookup it reads every configuration element registered for the push action extension
 * point into a map keyed by each element's type attribute. That map is kept and reused for later
 * calls. Each lookup asks the matching element to create the class named by its class property,
 * and returns it in an Optional, or returns absent when no element matches, creation fails or the
 * object is not a PushActionExtension.
 */
package com.amazon.traffic.automation.notification.pushaction.extension;

import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mshop.push.action.model.extension.PushActionExtension;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ExtensionException;
import com.amazon.platform.extension.RegistryFactory;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushActionExtensionLoader
{
    private static final String TAG = PushActionExtensionLoader.class.getSimpleName();

    private static final String PUSH_ACTION_EXTENSION_POINT = "com.amazon.mshop.pushActionExtensionPoint";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String PROPERTY_CLASS = "class";

    /**
     * Checked by isUnmigratedPushAction; the list is immutable, so these three types are its whole
     * contents.
     */
    private static final List<String> unmigratedPushActionList = ImmutableList.of(
            "openUrlButton",
            "textInputUrlQuery",
            "addToCartButton"
    );

    /**
     * Null until the first getPushActionExtension call fills it; after that this instance does not
     * read the registry again.
     */
    private Map<String, ConfigurationElement> extensionConfigurationElementMap = null;

    private void populatePushActionExtensionMap() {
        extensionConfigurationElementMap = new HashMap<>();
        List<ConfigurationElement> extensionConfigurationElementsList =
                Arrays.asList(RegistryFactory.getRegistry().getConfigurationElementsFor(PUSH_ACTION_EXTENSION_POINT));
        for (ConfigurationElement extensionConfigurationElement : extensionConfigurationElementsList) {
            String type = extensionConfigurationElement.getAttribute(ATTRIBUTE_TYPE);
            // If two elements share a type, the one later in registry order replaces the earlier
            // entry.
            extensionConfigurationElementMap.put(type, extensionConfigurationElement);
        }
    }

    public Optional<PushActionExtension> getPushActionExtension(final String actionType) {
        if (extensionConfigurationElementMap == null) {
            populatePushActionExtensionMap();
        }

        // A type with no registered element, such as one never declared at the extension point,
        // takes the absent branch below.
        ConfigurationElement extensionConfigurationElement = extensionConfigurationElementMap.get(actionType);
        if (extensionConfigurationElement == null) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "PushAction extension of type: " + actionType + " is absent");
            }
            return Optional.absent();
        }

        try {
            // The element is asked to create the extension on every lookup. The cast throws
            // ClassCastException when the configured class is not a PushActionExtension, and that
            // case is caught below.
            PushActionExtension pushActionExtension = (PushActionExtension) extensionConfigurationElement.createExecutableExtension(PROPERTY_CLASS);
            return Optional.of(pushActionExtension);
        } catch (ExtensionException extensionException) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "PushAction extension of type: " + actionType + " cannot be loaded due to ExtensionException: "
                        + extensionException.getMessage());
            }
        } catch (ClassCastException exception) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "PushAction extension of type: " + actionType + " cannot be loaded due to ClasCastException: "
                        + exception.getMessage());
            }
        }
        return Optional.absent();
    }

    public boolean isUnmigratedPushAction(String actionType) {
        return unmigratedPushActionList.contains(actionType);
    }
}
