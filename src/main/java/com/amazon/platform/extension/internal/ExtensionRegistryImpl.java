/*
 * Collects plugins, extension points and extensions as PluginParser reports them through the
 * listener callbacks, holding each kind in its own map keyed by id. Each callback stores first and
 * then fails if the id was already present. completed() must run after the callbacks for a load:
 * it links every known extension to the extension point named by its point id, and only then does
 * getConfigurationElementsFor return that point's combined elements.
 */
package com.amazon.platform.extension.internal;

import android.content.Context;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.ExtensionInitializer;
import com.amazon.platform.extension.ExtensionPoint;
import com.amazon.platform.extension.ExtensionRegistry;
import com.amazon.platform.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistryImpl implements ExtensionRegistry,
        PluginParseEventListener
{
    private final Map<String, PluginImpl> mPlugins = new HashMap<String, PluginImpl>();
    private final Map<String, ExtensionImpl> mExtensions = new HashMap<String, ExtensionImpl>();
    private final Map<String, ExtensionPointImpl> mExtensionPoints = new HashMap<String, ExtensionPointImpl>();

    @Override
    public ConfigurationElement[] getConfigurationElementsFor(
            final String extensionPointId)
    {
        final ExtensionPoint ep = mExtensionPoints.get(extensionPointId);
        if (ep == null) {
            // An unknown point id yields the shared empty array, never null, so callers can
            // iterate over the result directly.
            return ConfigurationElementImpl.EMPTY_LIST;
        } else {
            return ep.getConfigurationElements();
        }
    }

    @Override
    public void addContribution(final Context context, final String contextName)
            throws ConfigurationException
    {
        // A fresh parser per call reports back to this registry, so the maps accumulate across
        // calls.
        final PluginParser parser = new PluginParser(this);
        parser.addContribution(context, contextName);
    }

    @Override
    public void addContribution(final ExtensionInitializer extensions)
    {
        extensions.initialize();
    }

    @Override
    public void onPlugin(final PluginImpl plugin)
            throws ConfigurationException
    {
        // put runs before the check, so on a duplicate id the new plugin has already replaced the
        // earlier one by the time fail is called.
        final Object replaced = mPlugins.put(plugin.getId(), plugin);
        if (replaced != null) {
            Preconditions.fail("A plugin with id " + plugin.getId()
                    + " already exists");
        }
    }

    @Override
    public void onExtensionPoint(final ExtensionPointImpl ep)
            throws ConfigurationException
    {
        final Object replaced = mExtensionPoints.put(ep.getId(), ep);
        if (replaced != null) {
            Preconditions.fail("An extension point with id " + ep.getId()
                    + " already exists");
        }
    }

    @Override
    public void onExtension(final ExtensionImpl extension)
            throws ConfigurationException
    {
        final Object replaced = mExtensions.put(extension.getId(), extension);
        if (replaced != null) {
            Preconditions.fail("An extension with id " + extension.getId()
                    + " already exists");
        }
    }

    @Override
    public void completed() throws ConfigurationException
    {
        // Connect extensions to their respective extension points.
        for (final ExtensionImpl e : mExtensions.values()) {
            final ExtensionPointImpl ep = 
                mExtensionPoints.get(e.getExtensionPointId());
            if (ep == null) {
                Preconditions.fail("The extension point "
                        + e.getExtensionPointId()
                        + " referenced in extension " + e.getId()
                        + " was not found");
            }
            // addExtension throws a ConfigurationException unless the extension's plugin was
            // granted access. Each completed() call also covers extensions from earlier loads, and
            // because the point stores extensions by id, re-adding one replaces its own entry.
            ep.addExtension(e);
        }
    }
    
    @Override
    public String toString() {
        // Plugins are not counted; the result looks like ExtensionRegistryImpl{2 extension points,
        // 5 extensions}.
        final StringBuilder sb = new StringBuilder(
                ExtensionRegistryImpl.class.getSimpleName());
        sb.append('{');
        sb.append(mExtensionPoints.size());
        sb.append(" extension points, ");
        sb.append(mExtensions.size());
        sb.append(" extensions}");
        return sb.toString();
    }
}
