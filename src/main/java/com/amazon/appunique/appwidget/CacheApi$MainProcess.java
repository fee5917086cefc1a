package com.amazon.appunique.appwidget;

import android.content.Context;

import com.amazon.appunique.appwidget.model.DiscoverWidgetData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The widget cache as the main process uses it: it fetches the data and the product images and
 * writes them.
 */
public interface CacheApi$MainProcess {
    long getFetchTime();

    boolean hasCache();

    boolean hasStaleCache();

    boolean hasJpeg(String asin);

    void cacheJpeg(String asin, byte[] bytes) throws IOException;

    void writeDataCache(ArrayList<DiscoverWidgetData> widgetDataList, String locale) throws IOException;

    void reopenCache() throws IOException;

    void deleteCacheFile();

    void logException(Context context, Throwable ex);
}
