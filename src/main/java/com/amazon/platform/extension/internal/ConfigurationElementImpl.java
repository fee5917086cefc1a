package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.Extension;
import com.amazon.platform.extension.ExtensionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Implementation class for a configuration element.
 */
public final class ConfigurationElementImpl extends HasConfiguration implements
        ConfigurationElement, StoresValue
{
    /**
     * Convenience empty list to avoid memory allocation and GC.
     */
    static final ConfigurationElement[] EMPTY_LIST = new ConfigurationElement[0];
    
    private final Map<String, String> mAttributes = new HashMap<String, String>();
    private final ExecutableCache mCachedExecutables = new ExecutableCache();
    private final String mName;
    private final Extension mDeclaringExtension;
    private Object mParent;
    private String mValue;

    private String[] mCachedAttributeNames;

    /**
     * Constructs a configuration element.
     *
     * @param name
     *            XML element name
     * @param declaringExtension
     *            Declaring extension
     * @param parent
     *            Parent object; either an extension, or a configuration element
     */
    public ConfigurationElementImpl(final String name,
            final Extension declaringExtension, final Object parent)
    {
        mName = name;
        mDeclaringExtension = declaringExtension;
        mParent = parent;
    }

    /**
     * Each attribute name maps to one instance: the attribute's value is used as a class name, and
     * the object made from it is returned again on later calls with the same name.
     */
    @Override
    public Object createExecutableExtension(final String name)
            throws ExtensionException
    {
        // Not synchronized: concurrent callers may each create an executable.
        final Object existing = mCachedExecutables.get(name);
        if (existing != null) {
            return existing;
        }
        return mCachedExecutables.put(name, getAttribute(name));
    }

    @Override
    public String getAttribute(final String name)
    {
        return mAttributes.get(name);
    }

    /**
     * Keeps only the direct children whose name equals elementName exactly (case-sensitive).
     * Returns an empty array, never null, when nothing matches.
     */
    @Override
    public ConfigurationElement[] getConfigurationElements(
            final String elementName)
    {
        final ArrayList<ConfigurationElement> result = new ArrayList<ConfigurationElement>();
        for (final ConfigurationElement e : getConfigurationElements()) {
            if (e.getName().equals(elementName)) {
                result.add(e);
            }
        }
        return result.toArray(new ConfigurationElement[result.size()]);
    }

    @Override
    public Extension getDeclaringExtension()
    {
        return mDeclaringExtension;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public String getValue()
    {
        return mValue;
    }

    public void putAttribute(final String name, final String value)
    {
        mAttributes.put(name, value);
        // Clears the cached name array so it no longer leaves out the key just added.
        mCachedAttributeNames = null;
    }

    /**
     * The parser calls this once per non-whitespace text or entity chunk, and each call appends to
     * the value so far. For example, "a &amp; b" arrives as "a ", "&" and " b", which gives "a & b".
     */
    @Override
    public void putValue(final XmlPullParser parser, final String text)
    {
        mValue = mValue == null ? text : mValue + text;
    }
}
