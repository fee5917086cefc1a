package com.amazon.platform.extension.internal;

import android.os.SystemClock;

import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.Extension;
import com.amazon.platform.extension.Plugin;
import com.amazon.platform.util.Preconditions;

import java.util.Random;

/**
 * Implementation of the extension interface.
 */
public final class ExtensionImpl extends HasConfiguration implements Extension
{
    /**
     * Generated ids start at a random value in [0, 49152), seeded from uptime, and then count up
     * by one.
     */
    private static int sNextId = new Random(SystemClock.elapsedRealtime()).nextInt(49152);

    private final String mId;

    private final String mName;

    private final String mExtensionPointId;
    
    private final Plugin mPlugin;

    /**
     * Constructs an extension.
     * 
     * @param id
     *            Extension identifier; or null to create a unique identifier.
     * @param name
     *            Extension name
     * @param extensionPointId
     *            Extension point identifier
     * @param module
     *            Declaring module
     * @throws ConfigurationException
     */
    public ExtensionImpl(final String id, final String name,
            final String extensionPointId, final Plugin module)
            throws ConfigurationException
    {
        Preconditions.notNull(extensionPointId, "extensionPointId");
        Preconditions.notNull(module, "module");
        // A null id gets a generated id: "@" followed by the counter value.
        if (id == null) {
            mId = nextId();
        } else {
            if (id.startsWith("@")) {
                // The @ char is used to identify dynamic identifiers, so it
                // cannot be used.
                Preconditions.fail("Identifier must not start with '@'");
            }
            mId = id;
        }
        mName = name;
        mExtensionPointId = extensionPointId;
        mPlugin = module;
    }

    private static String nextId()
    {
        return "@" + (sNextId++);
    }

    @Override
    public Plugin getDeclaringPlugin()
    {
        return mPlugin;
    }

    @Override
    public String getId()
    {
        return mId;
    }

    public String getExtensionPointId()
    {
        return mExtensionPointId;
    }

    @Override
    public String toString()
    {
        // Produces, for example, "Extension{ + @41}".
        final StringBuilder sb = new StringBuilder();
        sb.append(Extension.class.getSimpleName());
        sb.append("{");
        sb.append(" + ");
        sb.append(mId);
        sb.append("}");
        return sb.toString();
    }

}
