package com.DraroRa.Common;

import org.w3c.dom.Element;

/**
 * Reading values out of parsed XML.
 */
public final class XMLParserHelpers {
    private XMLParserHelpers() {
    }

    /** The element's text, trimmed; empty when it has none. */
    public static String getTextContent(final Element element) {
        final String text = element.getTextContent();
        return text == null ? "" : text.trim();
    }
}
