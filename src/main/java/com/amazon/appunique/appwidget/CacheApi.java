package com.amazon.appunique.appwidget;

import android.content.Context;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import java.io.IOException;
import java.util.ArrayList;
import java.io.File;
import java.util.Locale;

/**
 * The widget cache, by the process that uses it.
 */
public final class CacheApi {

    /**
     * The widget cache as the main process uses it: it fetches the data and the product images and
     * writes them.
     */
    public interface MainProcess {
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

    /**
     * The widget cache as the widget's views read it, from any process.
     */
    public interface SubProcess {
        ArrayList<DiscoverWidgetData> getCacheData();

        boolean hasCache();

        boolean hasStaleCache();

        File getJpeg(String asin) throws IOException;

        Locale getLocale();
    }
}
