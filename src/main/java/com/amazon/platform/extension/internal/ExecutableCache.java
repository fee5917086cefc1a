/*
 * Creates and caches one object per key: put loads the named class, calls its no-argument
 * constructor through newInstance, then stores and returns the result, and get returns whatever is
 * stored for the key or null. ConfigurationElementImpl calls get before put and uses the attribute
 * value as the class name.
 */
package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.ExtensionException;

import java.util.HashMap;
import java.util.Map;

public final class ExecutableCache
{
    private final Map<String, Object> mCache;

    ExecutableCache()
    {
        this(1);
    }
    
    public ExecutableCache(final int capacity)
    {
        mCache = new HashMap<String, Object>(capacity);
    }
    
    public Object get(final String key)
    {
        return mCache.get(key);
    }

    public Object put(final String key, final String classNameOrNull)
            throws ExtensionException
    {
        try {
            // A later put under the same key replaces the stored object.
            final Object value = Class.forName(classNameOrNull).newInstance();
            mCache.put(key, value);
            return value;
        } catch (final InstantiationException e) {
            throw new ExtensionException("Failed to instantiate class", e);
        } catch (final IllegalAccessException e) {
            throw new ExtensionException("Failed to access class", e);
        } catch (final ClassNotFoundException e) {
            throw new ExtensionException("Failed to find class", e);
        }
    }
}
