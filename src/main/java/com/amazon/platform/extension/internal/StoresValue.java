package com.amazon.platform.extension.internal;

import com.amazon.platform.extension.ConfigurationException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Receives the text content of an XML element.
 */
interface StoresValue {
    /**
     * For elements that may not hold text: any text is a configuration error.
     */
    StoresValue ILLEGAL = new StoresValue() {
        @Override
        public void putValue(final XmlPullParser parser, final String text) {
            throw new ConfigurationException("Unexpected text: " + Xml.describeParser(parser));
        }
    };

    void putValue(XmlPullParser parser, String text);
}
