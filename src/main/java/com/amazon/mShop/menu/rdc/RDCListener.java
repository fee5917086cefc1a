/*
 * The callbacks a RemoteDataController reports to as it loads bundled data, reads its remote cache
 * and fetches new data, with one method per outcome. Most callbacks pass the controller with the
 * marketplace and locale involved, and failures carry the exception where one exists. Every method
 * except onFetchDataReceived is abstract, so an implementation must handle each path.
 * onFetchDataReceived has an empty default body.
 */
package com.amazon.mShop.menu.rdc;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.google.gson.JsonElement;

import java.util.Locale;

/**
 * Told of each step of a remote data controller's loading and fetching, for metrics and logs.
 */
public interface RDCListener {
    /**
     * Reported when bundled data is used for this marketplace and locale.
     */
    void onLoadFromBundledData(RemoteDataController rdc, Marketplace marketplace, Locale locale);

    /**
     * Parsing of bundled data failed, with the exception that occurred.
     */
    void onFailToParseBundledData(RemoteDataController rdc, Marketplace marketplace, Locale locale, Exception e);

    /**
     * Bundled data could not be found, with the exception that occurred.
     */
    void onFailToFindBundledData(RemoteDataController rdc, Marketplace marketplace, Locale locale, Exception e);

    void onLoadFromRemoteCache(RemoteDataController rdc, Marketplace marketplace, Locale locale);

    /**
     * The remote cache was found but could not be parsed, with the exception that occurred.
     */
    void onFailToParseRemoteCache(RemoteDataController rdc, Marketplace marketplace, Locale locale, Exception e);

    void onFetch(RemoteDataController rdc, Marketplace marketplace, Locale locale);

    /**
     * Called when fetched data has arrived; requestStartTime is when the request was sent
     * (System.currentTimeMillis). Listeners that don't time fetches ignore it.
     */
    default void onFetchDataReceived(RemoteDataController rdc, Marketplace marketplace, Locale locale,
            long requestStartTime) {
    }

    /**
     * A fetch for an update came back as not modified.
     */
    void onFetchForUpdateNotModified(RemoteDataController rdc, Marketplace marketplace, Locale locale);

    void onAppVersionExpiredFetchIntercepted(RemoteDataController rdc, Marketplace marketplace, Locale locale);

    /**
     * Receives the rejected URL itself as well as the marketplace and locale, so a listener can
     * record what was attempted.
     */
    void onTryToFetchWithInvalidUrl(RemoteDataController rdc, String url, Marketplace marketplace, Locale locale);

    /**
     * A fetch failed with a network error. The exception and a page count are passed along with
     * it.
     */
    void onFailToFetchWithNetworkError(RemoteDataController rdc, Marketplace marketplace, Locale locale,
            Exception exception, int pageCount);

    void onFailToFetchWithVolleyResponseNull(RemoteDataController rdc, Marketplace marketplace, Locale locale);

    /**
     * The fetch returned an empty response. It carries a page count in the same position as the
     * network-error callback.
     */
    void onFailToFetchWithEmptyResponseError(RemoteDataController rdc, Marketplace marketplace, Locale locale,
            int pageCount);

    void onFailToFetchWithNoMenuError(RemoteDataController rdc, Marketplace marketplace, Locale locale);

    void onFailToFetchWithParsingError(RemoteDataController rdc, Marketplace marketplace, Locale locale,
            Exception exception);

    /**
     * Item-level parse failures carry the raw JSON group and item nodes and the page name instead
     * of a marketplace and locale.
     */
    void onFailToParseRemoteItemMissingData(RemoteDataController rdc, JsonElement groupNode, JsonElement itemNode,
            String page);

    /**
     * Reported when a parsed group lacks its default attributes. It passes the group as a RawItem
     * along with the page.
     */
    void onFailToParseRemoteItemMissingDefaultAttributes(RemoteDataController rdc, RawItem rawGroup, String page);
}
