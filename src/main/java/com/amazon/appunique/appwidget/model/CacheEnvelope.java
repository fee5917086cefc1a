package com.amazon.appunique.appwidget.model;

import java.util.ArrayList;

/**
 * The widget's data cache file: when the data was fetched, until when it is fresh, its language
 * and the cards.
 */
public class CacheEnvelope {
    private final long fetchTime;
    private final long expiryTime;
    private final String languageTag;
    private final ArrayList<DiscoverWidgetData> data;

    public CacheEnvelope(final long fetchTime, final long expiryTime, final String languageTag,
                         final ArrayList<DiscoverWidgetData> data) {
        this.fetchTime = fetchTime;
        this.expiryTime = expiryTime;
        this.languageTag = languageTag;
        this.data = data;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public ArrayList<DiscoverWidgetData> getData() {
        return data;
    }
}
