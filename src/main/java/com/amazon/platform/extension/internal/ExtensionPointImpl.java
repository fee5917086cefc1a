package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.Extension;
import com.amazon.platform.extension.ExtensionPoint;
import com.amazon.platform.extension.Plugin;
import com.amazon.platform.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExtensionPointImpl implements ExtensionPoint
{
    private final String mId;

    private final String mName;
    
    private final Plugin mPlugin;
    
    /**
     * Decides which plugins may add extensions to this point. Filled by allowAccess and consulted
     * in addExtension.
     */
    private final AccessControl mAccessControl = new AccessControl();
    
    private final Map<String, Extension> mExtensions = new HashMap<String, Extension>();
    
    /**
     * Lazily built. addExtension clears it together with mCachedExtensions.
     */
    private ConfigurationElement[] mCachedConfigurationElements;
    
    private Extension[] mCachedExtensions;

    /**
     * Constructs the extension point implementation.
     * 
     * @param id
     *            Unique identifier for this extension point
     * @param name
     *            User-friendly name of this extension point
     * @param plugin
     *            Plugin declaring this extension point
     * @throws ConfigurationException
     */
    public ExtensionPointImpl(final String id, final String name, final Plugin plugin)
            throws ConfigurationException
    {
        Preconditions.notNull(id, "id");
        Preconditions.notNull(plugin, "plugin");
        mId = id;
        mName = name;
        mPlugin = plugin;
    }

    /**
     * Grants access to a plugin to add an extension to this extension point.
     * 
     * @param pluginId
     *            Identifier of the plugin to grant access to; must not be null.
     */
    public void allowAccess(final String pluginId)
    {
        Preconditions.notNull(pluginId, "pluginId");
        mAccessControl.allow(pluginId);
    }

    @Override
    public Plugin getDeclaringPlugin()
    {
        return mPlugin;
    }

    @Override
    public ConfigurationElement[] getConfigurationElements()
    {
        // Rebuilt on the first call after any addExtension. The order follows HashMap iteration
        // over mExtensions, not declaration order. Callers share the returned cached array.
        if (mCachedConfigurationElements == null) {
            // Combine the configuration of all extensions to this extension
            // point.
            final List<ConfigurationElement> contributions = new ArrayList<ConfigurationElement>();
            for (final Extension e : mExtensions.values()) {
                final ConfigurationElement[] config = e
                        .getConfigurationElements();
                final List<ConfigurationElement> asList = Arrays.asList(config);
                contributions.addAll(asList);
            }
            mCachedConfigurationElements = contributions
                    .toArray(new ConfigurationElement[contributions.size()]);
        }
        return mCachedConfigurationElements;
    }

    @Override
    public String getId()
    {
        return mId;
    }
    
    /**
     * Adds a extension.
     * @param e Extension to add
     */
    public void addExtension(final Extension e) {
        // TODO: throw if extension doesn't match/isn't for this extension point
        if (!mAccessControl.checkAccess(e.getDeclaringPlugin())) {
            // The declaring plugin must pass checkAccess. The message names this point, its plugin
            // and the contributing plugin.
            throw new ConfigurationException(
                    "Missing permission to configure the extension point "
                            + mId + " declared in plugin " + mPlugin.getId()
                            + " from plugin "
                            + e.getDeclaringPlugin().getId());
        }
        // Keyed by extension id, so an extension with the same id replaces the earlier one. Both
        // caches are dropped so the next read includes it.
        mExtensions.put(e.getId(), e);
        mCachedConfigurationElements = null;
        mCachedExtensions = null;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append(ExtensionPoint.class.getSimpleName());
        sb.append("{");
        sb.append(" + ");
        sb.append(mId);
        sb.append("}");
        return sb.toString();
    }

}
