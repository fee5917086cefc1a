package com.amazon.mShop.pushnotification;

/**
 * What a plain (not enriched) push message shows: its text, and the link that tapping it opens.
 */
public class NotificationParams {

    private final String mMessage;
    private final String mUrl;

    public NotificationParams(final String message, final String url) {
        mMessage = message;
        mUrl = url;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getUrl() {
        return mUrl;
    }
}
