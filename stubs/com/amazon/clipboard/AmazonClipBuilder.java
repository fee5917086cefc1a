/*
 * Stand-in for the Fire OS clipboard SDK (com.amazon.clipboard), a device service that no package
 * registry serves: builds one clip of labelled text, HTML text and typed JSON content.
 */
package com.amazon.clipboard;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AmazonClipBuilder {
    String mLabel;
    String mText;
    String mHtmlText;
    final Map<String, JSONObject> mTypedContent = new LinkedHashMap<>();

    public AmazonClipBuilder addLabel(final String label) {
        mLabel = label;
        return this;
    }

    public AmazonClipBuilder addText(final String text) {
        mText = text;
        return this;
    }

    public AmazonClipBuilder addHtmlText(final String htmlText) {
        mHtmlText = htmlText;
        return this;
    }

    /**
     * Adds content of the given MIME type, e.g. a smart card.
     */
    public AmazonClipBuilder addAmazonSmartCard(final String mimeType, final JSONObject content) {
        mTypedContent.put(mimeType, content);
        return this;
    }
}
