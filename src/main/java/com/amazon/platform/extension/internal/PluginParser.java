/*
 * Reads plugin descriptors from Android XML resources named in the application's meta-data and
 * reports what it builds to a listener. The public addContribution finds meta-data keys with the
 * given prefix and resolves each one to an XML resource or a typed array of them, and
 * loadResourceXml opens each resource. The private addContribution checks that the document holds
 * a single plugin element, parsePlugin dispatches its children, and parseConfigurationElements and
 * parseElement recurse to build the element tree. The listener gets onPlugin before the plugin's
 * children, onExtension or onExtensionPoint as each child closes, and completed once after all
 * keys are processed.
 */
package com.amazon.platform.extension.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.Extension;
import com.amazon.platform.extension.Plugin;
import com.amazon.platform.util.Preconditions;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for XML plugin deployment descriptors.
 */
class PluginParser {
    private static final String TAG = PluginParser.class.getSimpleName();

    /**
     * Receives every parsed plugin, extension and extension point, then completed once per public
     * addContribution call that finds meta-data.
     */
    private final PluginParseEventListener mListener;

    /**
     * Constructs a plugin parser.
     * 
     * @param listener
     *            Parse listener; must not be null.
     */
    PluginParser(final PluginParseEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        mListener = listener;
    }

    /**
     * Builds an element from the current start tag, copying every attribute, then reads its
     * children and text; on return the parser sits on this element's end tag.
     */
    private ConfigurationElementImpl parseElement(final XmlPullParser parser,
            final Extension declaringExtension, final Object parent)
            throws IOException, XmlPullParserException, ConfigurationException {
        final String elementName = parser.getName();
        final ConfigurationElementImpl element = new ConfigurationElementImpl(
                elementName, declaringExtension, parent);
        final int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            final String name = parser.getAttributeName(i);
            final String value = parser.getAttributeValue(i);
            element.putAttribute(name, value);
        }
        // The new element is both the container for its child elements and the sink for its own
        // text.
        parseConfigurationElements(parser, declaringExtension, element, element);
        return element;
    }

    private void parseConfigurationElements(final XmlPullParser parser,
            final Extension declaringExtension, final HasConfiguration parent,
            final StoresValue valueSink) throws IOException,
            XmlPullParserException, ConfigurationException {
        final String elementName = parser.getName();
        // The depth and name captured at the start tag identify the matching end tag. Nested start
        // tags are handled recursively and consume their own end tags, so the first END_TAG seen
        // here closes this element. For <a><b/>x</a>, <b/> is parsed recursively, "x" goes to a's
        // value, and </a> ends the loop.
        final int depth = parser.getDepth();
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            // nextToken, unlike next, also reports entity references, comments and processing
            // instructions; comments and processing instructions fall to the logging branch below.
            final int eventType = parser.nextToken();
            if (eventType == XmlPullParser.START_TAG) {
                final ConfigurationElementImpl elem = parseElement(parser,
                        declaringExtension, parent);
                parent.addConfigurationElement(elem);
            } else if (eventType == XmlPullParser.END_TAG) {
                Xml.requireDepth(parser, depth);
                Xml.requireEndTag(parser, elementName);
                break;
            } else if (eventType == XmlPullParser.TEXT
                    || eventType == XmlPullParser.ENTITY_REF) {
                // Whitespace-only text is dropped, so an element holding only whitespace keeps a
                // null value.
                if (!parser.isWhitespace()) {
                    // For an extension's own text the sink is StoresValue.ILLEGAL, as passed by
                    // parseExtension.
                    valueSink.putValue(parser, parser.getText());
                }
            } else {
                Log.d(TAG, "Ignoring extension configuration: "
                        + Xml.describeParser(parser));
            }
        }
    }

    private ExtensionImpl parseExtension(final XmlPullParser parser,
            final Plugin module) throws IOException, XmlPullParserException,
            ConfigurationException {
        Xml.requireStartTag(parser, "extension");
        // A missing id lets ExtensionImpl generate an '@'-prefixed one; a missing point attribute
        // fails its precondition.
        final String identifier = parser.getAttributeValue(null, "id");
        final String name = parser.getAttributeValue(null, "name");
        final String extensionPointId = parser.getAttributeValue(null, "point");
        final ExtensionImpl extension = new ExtensionImpl(identifier, name,
                extensionPointId, module);
        // The extension is the parent of its top-level elements; the loop stops on </extension>,
        // which the next line checks again.
        parseConfigurationElements(parser, extension, extension,
                StoresValue.ILLEGAL);
        Xml.requireEndTag(parser, "extension");
        return extension;
    }

    private ExtensionPointImpl parseExtensionPoint(final XmlPullParser parser,
            final Plugin module) throws IOException, XmlPullParserException,
            ConfigurationException {
        Xml.requireStartTag(parser, "extension-point");
        final String identifier = parser.getAttributeValue(null, "id");
        final String name = parser.getAttributeValue(null, "name");
        final ExtensionPointImpl ep = new ExtensionPointImpl(identifier, name,
                module);
        // Only <allow> and <documentation> children are accepted; the loop ends at the first
        // END_TAG at this level.
        final int depth = parser.getDepth();
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            final int eventType = parser.nextToken();
            if (eventType == XmlPullParser.START_TAG) {
                final String startTag = parser.getName();
                if ("allow".equals(startTag)) {
                    // A missing plugin attribute gives null, which allowAccess rejects.
                    final String allowedPluginId = parser.getAttributeValue(
                            null, "plugin");
                    Log.d(TAG, "Adding access for plugin: " + allowedPluginId);
                    ep.allowAccess(allowedPluginId);
                    // next() must land directly on </allow>, so the element can have no text or
                    // children between its tags, as in <allow plugin="p"/>.
                    parser.next();
                    Xml.requireEndTag(parser, "allow");
                } else if ("documentation".equals(startTag)) {
                    // All three attributes are required and, as with <allow>, nothing may stand
                    // between the element's tags.
                    if (parser.getAttributeValue(null, "package") != null
                            && parser.getAttributeValue(null, "interface") != null
                            && parser.getAttributeValue(null, "path") != null) {
                        parser.next();
                        Xml.requireEndTag(parser, "documentation");
                    } else {
                        throw new ConfigurationException(
                                "Invalid extension point documentation syntax:  "
                                        + Xml.describeParser(parser));
                    }
                } else {
                    throw new ConfigurationException(
                            "Unexpected element in extension point configuration: "
                                    + Xml.describeParser(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                Xml.requireDepth(parser, depth);
                Xml.requireEndTag(parser, "extension-point");
                break;
            } else {
                // Other tokens, such as text or comments, are skipped, and only the non-whitespace
                // ones are logged.
                if (!parser.isWhitespace()) {
                    Log.d(TAG, "Ignoring extension point configuration: "
                            + Xml.describeParser(parser));
                }
            }
        }
        return ep;
    }

    /**
     * Reads the plugin element's attributes and children, leaving the parser on </plugin>.
     */
    private PluginImpl parsePlugin(final XmlPullParser parser)
            throws IOException, XmlPullParserException, ConfigurationException {
        final String identifier = parser.getAttributeValue(null, "id");
        final String name = parser.getAttributeValue(null, "name");
        final PluginImpl plugin = new PluginImpl(identifier, name);
        // onPlugin is called before any child is read, so a duplicate plugin id fails before its
        // extensions are parsed.
        mListener.onPlugin(plugin);
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            final int eventType = parser.nextToken();
            if (eventType == XmlPullParser.START_TAG) {
                final String tag = parser.getName();
                if ("extension".equals(tag)) {
                    final ExtensionImpl e = parseExtension(parser, plugin);
                    // Each child is reported as soon as it closes; linking extensions to their
                    // points waits for completed().
                    mListener.onExtension(e);
                } else if ("extension-point".equals(tag)) {
                    final ExtensionPointImpl ep = parseExtensionPoint(parser,
                            plugin);
                    mListener.onExtensionPoint(ep);
                } else {
                    throw new ConfigurationException(
                            "Unexpected element in plugin configuration: "
                                    + Xml.describeParser(parser));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Nested parsers consume their own end tags, so the first END_TAG here must close
                // the plugin.
                Xml.require(parser, XmlPullParser.END_TAG, "plugin");
                break;
            } else {
                if (!parser.isWhitespace()) {
                    Log.d(TAG, "Ignoring plugin configuration: "
                            + Xml.describeParser(parser) + ", whitespace="
                            + parser.isWhitespace() + ", line "
                            + parser.getLineNumber());
                }
            }
        }
        return plugin;
    }

    /**
     * Requires the document to hold one <plugin> root and nothing after it; a document with no
     * element contributes nothing.
     */
    private void addContribution(final XmlPullParser parser,
            final String contextName) throws ConfigurationException,
            IOException, XmlPullParserException {
        try {
            // Move past the start document.
            // FIXME: enforce that this is the first part of the XML document,
            // there should not be any other elements (ignoring prolog)
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // next, unlike nextToken, skips comments and processing instructions in the
                // prolog.
                if (parser.next() == XmlPullParser.START_TAG) {
                    break;
                }
            }
            // A document without any element contributes nothing.
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                return;
            }

            Xml.requireStartTag(parser, "plugin");
            parsePlugin(parser);
            // parsePlugin returns positioned on </plugin>; advancing once must reach the end of
            // the document.
            Xml.require(parser, XmlPullParser.END_TAG, "plugin");

            // FIXME: make sure that we are at the end of the document after the
            // </plugin> tag (ignoring whitespace)
            parser.next();
            Xml.require(parser, XmlPullParser.END_DOCUMENT, null);
        } catch (final ConfigurationException e) {
            throw new ConfigurationException(contextName + "("
                    + parser.getLineNumber() + "): " + e.getMessage(), e);
        }
    }

    /**
     * Return a human readable name describing a resource ID.
     * 
     * @return Human readable name like myPackage:raw/plugin_config
     */
    private String resourceName(final Resources resources, final int resourceId) {
        return resources.getResourceName(resourceId);
    }

    void loadResourceXml(final Resources res, final int resId, final Set<Integer> loaded)
            throws ConfigurationException {
        // Resolving the name first means an unknown id throws Resources.NotFoundException before
        // the loaded set is touched.
        final String name = resourceName(res, resId);
        Log.d(TAG, "Loading configuration from " + name);
        // The loaded set, shared across one public addContribution call, rejects the same resource
        // id a second time.
        if (!loaded.add(resId)) {
            Preconditions
                    .fail("The specified resource has already been added " + name);
        }
        XmlResourceParser p = null;
        int tryCount = 0;
        // tryCount is 0, 1 and 2 on the passing checks, so getXml gets at most three attempts; a
        // NullPointerException from it is logged and the thread yields before retrying.
        while (p == null && tryCount++ < 3) {
            try {
                p = res.getXml(resId);
            } catch (final NullPointerException ne) {
                Log.e(TAG, "Failed to get Resource:" + resId, ne);
                Thread.yield();
            }
        }
        if (p == null) {
            // Resources.NotFoundException, whether thrown here, by getXml or by resourceName, is
            // what the caller catches to try the id as a typed array.
            throw new Resources.NotFoundException("Unable to find XmlResourceParser with " + name
                    + " and resId " + resId);
        }
        try {
            addContribution(p, name);
        } catch (final XmlPullParserException cause) {
            throw new ConfigurationException(name + ": Failed to parse", cause);
        } catch (final IOException cause) {
            throw new ConfigurationException(name + ": Failed to read", cause);
        } finally {
            // The parser is closed whether parsing succeeds or throws.
            p.close();
        }
    }

    /**
     * Tries the id as one XML resource first. On Resources.NotFoundException it reads the id as a
     * typed array and loads each entry as XML, with no further array fallback, so an exception
     * from an entry propagates.
     */
    private void addContribution(final Context context, final int resourceId,
            final Set<Integer> loaded) throws ConfigurationException {
        final Resources resources = context.getResources();
        try {
            loadResourceXml(resources, resourceId, loaded);
        }
        // resId is a TypedArray
        catch (final Resources.NotFoundException e) {
            final TypedArray resArray = resources.obtainTypedArray(resourceId);
            try {
                final int n = resArray.length();
                final int[] resourceIds = new int[n];

                for (int i = 0; i < n; i++) {
                    // getResourceId returns the default 0 for an entry that holds no resource id.
                    resourceIds[i] = resArray.getResourceId(i, 0);
                }
                for (final int nextResId : resourceIds) {
                    loadResourceXml(resources, nextResId, loaded);
                }
            } finally {
                // The TypedArray is recycled only after every entry has been loaded or one has
                // thrown.
                resArray.recycle();
            }
        }
    }

    /**
     * Loads each meta-data entry whose key starts with contextName, taking keys in the Bundle's
     * key-set order, which isn't fixed. If there is no PackageManager or no meta-data, nothing is
     * loaded and completed is not called.
     */
    public void addContribution(final Context context, final String contextName)
            throws ConfigurationException {
        final Resources resources = context.getResources();

        try {
            Log.d(TAG, "Loading configuration with prefix " + contextName);
            final PackageManager manager = context.getPackageManager();
            if (manager != null) {
                final ApplicationInfo ai = manager.getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA);
                final Bundle b = ai.metaData;

                if (b != null) {
                    final Set<Integer> loaded = new HashSet<Integer>();

                    final Set<String> set = b.keySet();
                    for (final String key : set) {
                        if (key.startsWith(contextName)) {
                            // Bundle.getInt returns 0 when the value is missing or not an int.
                            final int resId = b.getInt(key);
                            final String resName = resourceName(resources, resId);
                            Log.d(TAG, "Adding configuration for "
                                    + "meta-data key '" + key + "' = "
                                    + resName);
                            addContribution(context, resId, loaded);
                        }
                    }

                    // Called once after every key, so an extension can name an extension point
                    // declared in any resource loaded by this call.
                    mListener.completed();
                }
            }
            Log.d(TAG, "Done loading configuration with prefix " + contextName);
        } catch (final PackageManager.NameNotFoundException cause) {
            throw new ConfigurationException("Cannot find meta data", cause);
        }
    }
}
