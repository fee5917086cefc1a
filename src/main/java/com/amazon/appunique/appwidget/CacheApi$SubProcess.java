package com.amazon.appunique.appwidget;

import com.amazon.appunique.appwidget.model.DiscoverWidgetData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The widget cache as the widget's views read it, from any process.
 */
public interface CacheApi$SubProcess {
    ArrayList<DiscoverWidgetData> getCacheData();

    boolean hasCache();

    boolean hasStaleCache();

    File getJpeg(String asin) throws IOException;

    Locale getLocale();
}
