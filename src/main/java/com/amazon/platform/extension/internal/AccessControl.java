package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.Plugin;

import java.util.HashSet;
import java.util.Set;

/**
 * The plugins allowed to extend an extension point. A point that allows no plugin by name is open
 * to all.
 */
final class AccessControl {
    private final Set<String> mAllowedPluginIds = new HashSet<String>();

    void allow(final String pluginId) {
        mAllowedPluginIds.add(pluginId);
    }

    boolean checkAccess(final Plugin plugin) {
        return mAllowedPluginIds.isEmpty() || mAllowedPluginIds.contains(plugin.getId());
    }
}
