package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.ConfigurationException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Checks on the position of an XML pull parser; each failure is a ConfigurationException.
 */
final class Xml {
    private Xml() {
    }

    static void require(final XmlPullParser parser, final int type, final String name) {
        try {
            parser.require(type, null, name);
        } catch (final XmlPullParserException | java.io.IOException e) {
            throw new ConfigurationException("Expected " + describe(type, name) + " but found " + describeParser(parser), e);
        }
    }

    static void requireStartTag(final XmlPullParser parser, final String name) {
        require(parser, XmlPullParser.START_TAG, name);
    }

    static void requireEndTag(final XmlPullParser parser, final String name) {
        require(parser, XmlPullParser.END_TAG, name);
    }

    static void requireDepth(final XmlPullParser parser, final int depth) {
        if (parser.getDepth() != depth) {
            throw new ConfigurationException("Expected depth " + depth + " but found " + describeParser(parser));
        }
    }

    static String describeParser(final XmlPullParser parser) {
        int type;
        try {
            type = parser.getEventType();
        } catch (final XmlPullParserException e) {
            return "unreadable parser position";
        }
        return describe(type, parser.getName()) + " at depth " + parser.getDepth() + ", line " + parser.getLineNumber();
    }

    private static String describe(final int type, final String name) {
        final String typeName = type >= 0 && type < XmlPullParser.TYPES.length ? XmlPullParser.TYPES[type] : "token " + type;
        return name == null ? typeName : typeName + " <" + name + ">";
    }
}
