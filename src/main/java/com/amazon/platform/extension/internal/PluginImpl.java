/*
 * Holds a plugin's id, which must be non-null at construction and serves as the registry key, and
 * its name, which only the constructor touches.
 */
package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.Plugin;
import com.amazon.platform.util.Preconditions;

public final class PluginImpl implements Plugin
{
    private final String mId;

    private final String mName;

    public PluginImpl(final String id, final String name)
            throws ConfigurationException
    {
        Preconditions.notNull(id, "id");
        mId = id;
        mName = name;
    }

    @Override
    public String getId()
    {
        return mId;
    }
}
