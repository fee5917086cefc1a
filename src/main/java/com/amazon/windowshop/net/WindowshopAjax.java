/*
 * Builds GET URLs for the windowshop service by appending key=value query pairs to a base URL, and
 * fetches search suggestions synchronously. Each URL method starts from getWindowshopBaseUrl and
 * writes func first. No '?' or '&' is added before func, so any separator has to come from the
 * base URL itself. Parameter names come from Key constant names and function names from Func
 * values, so renaming a constant changes the wire format. getSearchSuggestions uses a separate
 * locale-specific endpoint, reports progress to a CallObserver and returns parsed hints or null.
 */
package com.amazon.windowshop.net;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.mShop.android.net.CallObserver;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.search.SearchHintsData;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public final class WindowshopAjax {

    /**
     * Sent as the flavor parameter by getListItemsUrl and getSimilarDataUrl.
     */
    private static String ANDROID_FLAVOR = "ipad";
    public static final ServiceCallIdentifier COMPLETIONS_CALL = new ServiceCallIdentifier("completion", "completion");
    /**
     * These identifiers are built through WindowshopServiceCallIdentier, so their group is
     * "windowshop", while the completion call above names its own group.
     */
    public static final ServiceCallIdentifier GET_BROWSE_DATA_CALL = new WindowshopServiceCallIdentier("get-browse-data");
    public static final ServiceCallIdentifier GET_BROWSE_ROOT_CALL = new WindowshopServiceCallIdentier("get-browse-root");
    public static final ServiceCallIdentifier GET_LIST_ITEMS_CALL = new WindowshopServiceCallIdentier("get-list-items");
    public static final ServiceCallIdentifier GET_REFINED_SEARCH_CALL = new WindowshopServiceCallIdentier("get-refined-search");
    public static final ServiceCallIdentifier GET_RICH_MEDIA_CALL = new WindowshopServiceCallIdentier("get-rich-media");
    public static final ServiceCallIdentifier GET_SCHEDULED_CONTENT_CALL = new WindowshopServiceCallIdentier("get-scheduled-content");
    public static final ServiceCallIdentifier GET_SIMILAR_DATA_CALL = new WindowshopServiceCallIdentier("get-similar-data");
    public static final ServiceCallIdentifier PHONE_HOME_CALL = new WindowshopServiceCallIdentier("phone-home");

    /**
     * Writes a leading '&', so it is only correct after at least one pair is already present,
     * which is why every builder writes func first. The value is converted with StringBuilder's
     * toString and is not encoded, so callers must encode text themselves.
     */
    private static void append(StringBuilder out, Key key, Object value) {
        out.append("&").append(key.name()).append("=").append(value);
    }

    private static final String getWindowshopBaseUrl() {
        String url;
        // Release builds always use the configured base URL; only debuggable builds consult the
        // data-store override.
        if (!AppUtils.isAppDebuggable()) {
            url = ConfigUtils.getString(AndroidPlatform.getInstance().getApplicationContext(), R.string.config_windowshopURL_base);
        } else {
            // Debug builds may override the service URL through the data store.
            url = AndroidPlatform.getInstance().getDataStore().getString("currentWindowshopServiceUrl");
            // An absent or empty override falls back to the configured URL, so clearing the stored
            // value restores the default.
            if (TextUtils.isEmpty(url)) {
                url = ConfigUtils.getString(AndroidPlatform.getInstance().getApplicationContext(), R.string.config_windowshopURL_base);
            }
        }
        return url;
    }

    public static String getListItemsUrl(GetListItemsFetcher.ListItemsParams params) {
        StringBuilder url = new StringBuilder(getWindowshopBaseUrl());
        // This builder puts a trailing '&' after its own pairs but relies on append's leading '&'
        // for the last ones. Flavor is written without a trailing separator so that the append
        // calls after it don't produce "&&".
        url.append(Key.func).append("=").append(Func.get_list_items.toString()).append("&");
        url.append(Key.rankType).append("=").append(params.rankType).append("&");
        if (!TextUtils.isEmpty(params.asin)) {
            url.append(Key.asin).append("=").append(params.asin).append("&");
        }
        if (!TextUtils.isEmpty(params.listId)) {
            url.append(Key.listID).append("=").append(params.listId).append("&");
        }
        // The service index is one-based: a startIndex of 0 is sent as startIndex=1, and 20 as 21.
        // startIndex must not be null, since intValue is called on it.
        url.append(Key.startIndex).append("=").append(params.startIndex.intValue() + 1).append("&");
        url.append(Key.numberOfItems).append("=").append(params.numItems).append("&");
        url.append(Key.flavor).append("=").append(ANDROID_FLAVOR);
        append(url, Key.includeAddOn, 1);
        append(url, Key.includePrimePantry, 1);
        return url.toString();
    }

    public static String getRefinedSearchUrl(GetSearchFetcher.SearchParams params) {
        StringBuilder url = new StringBuilder(getWindowshopBaseUrl());
        url.append(Key.func).append("=").append(Func.get_refined_search.toString());
        // Keyword and searchPrefix are URI-encoded; node, refinements and sortOption are appended
        // as given, so they must already be URL-safe.
        if (!TextUtils.isEmpty(params.keyword)) {
            append(url, Key.keyword, Uri.encode(params.keyword));
        }
        if (!TextUtils.isEmpty(params.node)) {
            append(url, Key.node, params.node);
        }
        if (!TextUtils.isEmpty(params.refinements)) {
            append(url, Key.refinements, params.refinements);
        }
        if (!TextUtils.isEmpty(params.sortOption)) {
            append(url, Key.sortOption, params.sortOption);
        }
        if (params.page != null) {
            append(url, Key.page, params.page);
        }
        if (params.size != null) {
            append(url, Key.size, params.size);
        }
        append(url, Key.includeAddOn, 1);
        append(url, Key.includePrimePantry, 1);
        // Unlike the keyword, only null is skipped here, so an empty prefix is still sent as
        // "searchPrefix=".
        if(params.searchPrefix != null) {
            append(url, Key.searchPrefix, Uri.encode(params.searchPrefix));
        }
        return url.toString();
    }

    /**
     * The url of the call that fetches the app's configuration (WSConfig) at start.
     */
    public static String phoneHomeUrl() {
        // Relies on Func's toString override, yielding "phone-home" rather than the constant name.
        return getWindowshopBaseUrl() + Key.func + "=" + Func.phone_home;
    }

    public static String getRichMediaUrl(String asin, String productGroupId) {
        StringBuilder url = new StringBuilder(getWindowshopBaseUrl());
        url.append(Key.func).append("=").append(Func.get_rich_media.toString());
        // asin is always written, so callers should pass one; only the product group is optional.
        append(url, Key.asin, asin);
        if (!TextUtils.isEmpty(productGroupId)) {
            append(url, Key.productGroupId, Uri.encode(productGroupId));
        }
        return url.toString();
    }

    public static String getSimilarDataUrl(String asin, Integer count) {
        StringBuilder url = new StringBuilder(getWindowshopBaseUrl());
        url.append(Key.func).append("=").append(Func.get_similar_data.toString());
        append(url, Key.asin, asin);
        if (count != null) {
            append(url, Key.count, count);
        }
        append(url, Key.flavor, ANDROID_FLAVOR);
        return url.toString();
    }

    public static String getScheduledContentUrl(String page) {
        StringBuilder url = new StringBuilder(getWindowshopBaseUrl());
        url.append(Key.func).append("=").append(Func.get_scheduled_content.toString()).append("&");
        url.append(Key.pageIdent).append("=").append(page).append("&");
        // Device build strings can contain spaces or other reserved characters, so each is
        // URI-encoded; page is appended as given.
        url.append(Key.manufacturer).append("=").append(Uri.encode(Build.MANUFACTURER)).append("&");
        url.append(Key.product).append("=").append(Uri.encode(Build.PRODUCT)).append("&");
        url.append(Key.model).append("=").append(Uri.encode(Build.MODEL));
        append(url, Key.includeAddOn, 1);
        append(url, Key.includePrimePantry, 1);
        return url.toString();
    }

    public static SearchHintsData getSearchSuggestions(String term) {
        String complete = null;
        try {
            // Encodes the term as form data, so spaces become '+', before it is substituted into
            // the q placeholder.
            complete = URLEncoder.encode(term, "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        String url = ConfigUtils.getStringForSpecificLocale(AndroidPlatform.getInstance().getApplicationContext(), R.string.config_serviceURL_search_suggestions, WindowshopLocale.getCurrent())
                + "/search/complete?method=completion&q=%s&search-alias=aps&client-id=%s&conf=1&mkt="
                + ConfigUtils.getStringForSpecificLocale(AndroidPlatform.getInstance().getApplicationContext(), R.string.config_marketplace_id, WindowshopLocale.getCurrent());
        // The first %s receives the encoded term and the second the client id, in that order.
        url = String.format(url, complete, "YOUR_CLIENT_ID");
        CallObserver callObserver = CallObserver.start(COMPLETIONS_CALL);
        SearchHintsData result = null;
        HttpURLConnection conn = null;
        try {
            conn = HttpFetcher.getConnection(url);
            conn.connect();
            // Any status of 300 or above, redirects included, is turned into an IOException so it
            // takes the same failure path as network errors.
            if (conn.getResponseCode() >= 300) {
                throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
            }
            // The observer sees start, then onResponseReceived, then onComplete on success. Any
            // IOException, including one raised while parsing, goes to onFailed instead.
            callObserver.onResponseReceived();
            InputStream response = conn.getInputStream();
            JsonReader reader = new JsonReader(new InputStreamReader(response));
            // Lenient mode lets the reader accept JSON that is not strictly well-formed.
            reader.setLenient(true);
            result = SearchHintsData.readSearchHints(reader);
            callObserver.onComplete();
        } catch (IOException err) {
            callObserver.onFailed(err.toString());
            result = null;
        } finally {
            // The connection is closed on both success and failure; conn stays null only when
            // getConnection itself threw.
            if (conn != null) {
                HttpFetcher.closeConnection(conn);
            }
        }
        return result;
    }

    /**
     * Constant names use underscores because hyphens are not legal in Java identifiers; toString
     * returns the hyphenated service function name.
     */
    private enum Func {
        get_refined_search("get-refined-search"),
        get_browse_root("get-browse-root"),
        get_browse_data("get-browse-data"),
        get_similar_data("get-similar-data"),
        get_rich_media("get-rich-media"),
        get_scheduled_content("get-scheduled-content"),
        get_list_items("get-list-items"),
        phone_home("phone-home");

        String mValue;

        private Func(String value) {
            this.mValue = value;
        }

        public final String toString() {
            return this.mValue;
        }
    }

    /**
     * Each constant's name() is written verbatim as a query parameter name, so spelling and case
     * must match what the service expects.
     */
    private enum Key {
        func,
        flavor,
        storeID,
        browseNodeID,
        keyword,
        refinements,
        page,
        size,
        node,
        sortOption,
        searchPrefix,
        asin,
        count,
        productGroupId,
        pageIdent,
        rankType,
        listID,
        startIndex,
        numberOfItems,
        model,
        product,
        manufacturer,
        includePrimePantry,
        includeAddOn
    }

    /**
     * Fixes the first ServiceCallIdentifier argument to "windowshop", so only the method name
     * varies.
     */
    private static final class WindowshopServiceCallIdentier extends ServiceCallIdentifier {
        public WindowshopServiceCallIdentier(String methodName) {
            super("windowshop", methodName);
        }
    }
}
