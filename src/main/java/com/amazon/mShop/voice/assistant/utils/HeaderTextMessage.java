package com.amazon.mShop.voice.assistant.utils;

/**
 * One row of the help suggestions: a header and the message below it.
 */
public class HeaderTextMessage {
    private final String mHeader;
    private final String mText;

    public HeaderTextMessage(final String header, final String text) {
        mHeader = header;
        mText = text;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getText() {
        return mText;
    }
}
