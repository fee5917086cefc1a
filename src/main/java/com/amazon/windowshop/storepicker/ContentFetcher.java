/*
 * Builds the store picker content request URL for the current marketplace, then turns the HTTP
 * response into a Bundle for the subscriber. The response body is parsed as JSON and turned back
 * into a string. That string goes to ContentSaveTask with the app cache directory for saving, and
 * is decoded with the JSON bundle decoder that ContentFetcherParams supplies.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.net.JsonFetcher;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.WSAppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;

/**
 * Fetch storepicker content panel data
 */
public class ContentFetcher extends JsonFetcher<Bundle> {
    /**
     * Absolute path of the app cache directory, captured at construction so handleResponse can
     * pass it to ContentSaveTask.
     */
    private final String mCachePath;

    public ContentFetcher(Context context, HttpFetcher.Subscriber<Bundle> subscriber) {
        // The URL is computed once here, so a later locale change does not alter this fetcher's
        // request.
        super(new ContentFetcherParams(getFetchUrl(context), subscriber), false);
        this.mCachePath = context.getCacheDir().getAbsolutePath();
    }

    @Override
    protected Class<Bundle> getParameterizedClass() {
        return Bundle.class;
    }

    @Override
    public Bundle handleResponse(HttpURLConnection connection) throws IOException {
        // A cancelled fetch returns null without reading the body.
        if (isCancelled()) {
            Utils.d("handleResponse cancelled " + this);
            return null;
        }
        Reader isr = new InputStreamReader(connection.getInputStream());
        JsonElement parsed = new JsonParser().parse(isr);
        // A JSON null body becomes a null string, so nothing is saved or decoded and the method
        // returns null.
        String tempString = parsed.isJsonNull() ? null : parsed.toString();
        isr.close();
        Bundle result = null;
        if (!TextUtils.isEmpty(tempString)) {
            // The save task is started before decoding, so it is launched even if decodeResponse
            // later fails.
            new ContentSaveTask(this.mCachePath).execute(tempString);
            Reader isr2 = new StringReader(tempString);
            result = decodeResponse(isr2);
            isr2.close();
        }
        return result;
    }

    private static String getFetchUrl(Context context) {
        AppLocale panelLocale = Utils.getStorePickerLocaleForPfm(context);
        // Example: a mobile service URL S yields S/tablet/storepicker/content-v2.
        String url = WSAppUtils.getMobileServiceUrlForLocale(context, panelLocale) + '/' + "tablet" + '/' + "storepicker" + '/' + "content-v2";
        String pfmValue = CORPFMUtils.getObfuscatedPfm(context);
        String pfmValueCA = ConfigUtils.getStringForSpecificLocale(context, R.string.config_marketplace_obfuscated_id, AppLocale.EN_CA);
        String languageFetchParamForCaPfm = "language";
        // The current app locale code is appended only when the pfm value equals the one
        // configured for EN_CA, giving S/tablet/storepicker/content-v2?language=<code>.
        if (pfmValue.equals(pfmValueCA)) {
            url = url + '?' + languageFetchParamForCaPfm + '=' + WindowshopLocale.getCurrent().code;
        }
        return url;
    }

    static class ContentFetcherParams extends JsonFetcher.JsonFetcherParams<Bundle> {
        public ContentFetcherParams(String url, HttpFetcher.Subscriber<Bundle> subscriber) {
            super(url, subscriber, JsonDecoder.JSON_BUNDLE_DECODER);
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return new ServiceCallIdentifier("storepicker", "content-v2");
        }
    }
}
