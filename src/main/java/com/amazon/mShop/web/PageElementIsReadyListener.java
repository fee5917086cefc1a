package com.amazon.mShop.web;

import android.os.Build;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.metrics.nexus.api.NexusClient;
import com.amazon.mShop.metrics.nexus.utils.NexusProviderUtil;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.platform.util.Javascript;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Optional;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import mshop.metrics.android.BadPageContentEvent;
import mshop.metrics.android.BadPageReason;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*  HTTP response code will be evaluated as errors in 2 scenarios 
*  (1) response code is 400 or above.
*  (2) the catch_nav_bar script has found errors.
*  The response will be logged to Nexus as a BadPageContent event for debugging later on
*
*/
public final class PageElementIsReadyListener extends NoOpPageLoadListener {
    /**
     * Log tag, taken from the class name.
     */
    private static final String TAG = PageElementIsReadyListener.class.getSimpleName();
    private static final String BAD_PAGE = "bad_page";
    private static final String BAD_PAGE_DESCRIPTION = "bad_page_description";
    private static final String NEXUS_ID = "mshopcore";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String CORRECT_URL_PREFIX = "https://";
    /**
     * The threshold is inclusive, so a status code of 400 or higher counts as an error.
     */
    private static final int CLIENT_ERROR_STATUS_CODE = 400;
    /**
     * Marks a URL whose load has started and has not had an HTTP error reported.
     */
    private static final int UNKNOWN_HTTP_STATUS_CODE = -1;
    /**
     * Keyed by page URL. Each entry is written in onPageStarted, overwritten in onPageError, and
     * removed only in the script result callback, so a URL whose script fails keeps its entry.
     */
    private Map<String, Integer> mStatusCodeMap = new HashMap<String, Integer>();

    @Override
    public void onPageStarted(final PageLoadEvent event) {
        // When the page is starting, initialize the status code in the map.
        // It will be updated in onPageError if the web request does run into HTTP errors.
        mStatusCodeMap.put(event.getUrl(), UNKNOWN_HTTP_STATUS_CODE);
    }

    @Override
    public void onPageLoaded(final PageLoadEvent event) {
        try {
            // The script runs asynchronously. The map lookup happens in the callback, after
            // onPageError has had its chance to record a status code.
            Javascript.evaluate(event.getView(), R.string.catch_nav_bar,
                new Javascript.ResultCallback() {
                    @Override
                    public void onResult(final JSONObject result) {
                        // The script populates a message which contains errors detected.
                        Map<String, String> errors = parseJasonString(result);
                        // This must run before the remove below, because logDataToNexus reads the
                        // status code from the map and returns early without sending anything if
                        // the entry is gone.
                        logDataToNexus(event, errors);
                        // Page has loaded. Don't need to keep its status code.
                        mStatusCodeMap.remove(event.getUrl());
                    }

                   @Override
                   public void onError(final Exception exception) {
                       // Nothing is sent to Nexus on this path, and the URL's status entry stays
                       // in the map.
                       Log.e(TAG, "The js code can not be executed" + exception);
                   }
            });
        } catch (IOException e) {
            // Same as a script error: nothing is sent, and the status entry is kept.
            Log.e(TAG, "Failed to load script");
        }
    }

    @Override
    public void onPageError(final PageLoadEvent event) {
        // If web request runs into HTTP error, its status code will be added to map.
        mStatusCodeMap.put(event.getUrl(), event.getStatusCode());
    }

    /*
    * Parse the JSON string which contains the error information about the current page.
    * A typical JSON string will be like
    *   {
    *       "bad_page": [
    *           "elements.probTrue",
    *           "elements.closest.probTrue",
    *            ...
    *        ],
    *        "bad_page_description": [
    *            " document.getElementById('orderContainer') should be visible on page.",
    *            "document.getElementById('orderContainer').closest('li') should be hidden.",
    *            ...
    *        ]
    *    }
    */
    Map<String, String> parseJasonString(final JSONObject json) {
        Map<String, String> contentMap = new HashMap<>();
        try {
            // A null result gives an empty map, so only an HTTP status of 400 or more can then
            // trigger logging.
            if (json == null) {
                return contentMap;
            }

            // A missing key makes getJSONArray throw, and the method returns an empty map.
            JSONArray content = json.getJSONArray(BAD_PAGE);
            JSONArray description = json.getJSONArray(BAD_PAGE_DESCRIPTION);

            for (int i = 0; i < content.length(); i++) {
                // Names and descriptions are paired by index. If the description array is shorter,
                // get throws and only the pairs built so far are returned. A repeated name keeps
                // its last description.
                contentMap.put(content.get(i).toString(), description.get(i).toString());
            }
        } catch (JSONException exception) {
            Log.e(TAG, "Could not parse bad page content", exception);
        }
        return contentMap;
    }

    /**
     *  HTTP response code will be evaluated as errors in 2 scenarios 
     *  (1) response code is 400 or above.
     *  (2) the catch_nav_bar script has found errors.
     *  The response will be logged to Nexus as a BadPageContent event for debugging later on
     *
     */
    void logDataToNexus(final PageLoadEvent pageLoadEvent, final Map<String, String> badPagesData) {
        // Check to see if pageLoadEvent is NULL
        if (pageLoadEvent == null) {
            return;
        }

        // Check to see if the http response contains an error
        Integer statusCode = mStatusCodeMap.get(pageLoadEvent.getUrl());
        // Null when onPageStarted never recorded this URL, or when its entry was already removed.
        // Nothing is logged in that case.
        if (statusCode == null) {
            return;
        }
        // The event is sent when the script reported errors or the status is 400 or more. The
        // initial -1 with no script errors returns here. A 404 with no script errors is still
        // sent, with an empty reason list.
        if (badPagesData.size() == 0 && statusCode < CLIENT_ERROR_STATUS_CODE) {
            return;
        }

        // Do not send logs that are not over ssl
        if (!pageLoadEvent.getUrl().startsWith(CORRECT_URL_PREFIX)) {
            return;
        }

        // Check to see if the Nexus service is running
        Optional<NexusClient> nexusClientOptional = NexusProviderUtil.getOptionalNexusClientInstance();
        if (nexusClientOptional.isPresent() == false) {
            Log.e(TAG, "NexusClient is not available!");
            return;
        }

        // Initialize the message that needs to be sent to Nexus
        BadPageContentEvent.Builder badPageContentBuilder = BadPageContentEvent.newBuilder();

        // Generate the bad page error messages
        List<BadPageReason> badPageReasons = new ArrayList<>();
        for (final Map.Entry<String, String> badPageElement : badPagesData.entrySet()) {
            BadPageReason badPageReason = BadPageReason.newBuilder()
                    .setName(badPageElement.getKey())
                    .setDescription(badPageElement.getValue())
                    .build();
            badPageReasons.add(badPageReason);
        }

        // Create the base url (scheme, authority and path)
        String baseUrl = "";
        try {
            // Drop query and fragment from the original URL
            URI pageUri = new URI(pageLoadEvent.getUrl());
            URI baseUri = new URI(pageUri.getScheme(), pageUri.getAuthority(), pageUri.getPath(), null, null);
            baseUrl = baseUri.toString();
        } catch (URISyntaxException e) {
            Log.e(TAG, "The url is not well formed and can not be parsed: " + pageLoadEvent.getUrl());
        }

        // Format the time for the Nexus logs
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        // Build the bad page event that will be sent to Nexus
        BadPageContentEvent badPageContentEvent = badPageContentBuilder
                // Set the timestamp
                .setTimestamp(dateFormat.format(new Date()))
                // Set the Nexus mshopcore producerId
                .setProducerId(NEXUS_ID)
                // Set the "messageId" to a randomly generated ID
                .setMessageId(UUID.randomUUID().toString())
                // Set the "requestUrl" to the base url
                .setRequestUrl(baseUrl)
                // Set the page type
                .setUrlPageType(PageTypeHelper.getPageType(pageLoadEvent.getUrl()))
                // Set the HTTP status code that was seen
                .setStatusCode(statusCode)
                .setAppVersion(
                        ShopKitProvider.getService(ApplicationInformation.class).getVersionName())
                .setOsVersion(Build.VERSION.RELEASE)
                .setMarketplace(ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getDesignator())
                .setIsDebug(DebugSettings.DEBUG_ENABLED)
                // Send the set of bad page errors that was seen on the page.
                .setBadPageContent(badPageReasons)
                .build();

        // Send the bad page event to Nexus
        nexusClientOptional.get().log(badPageContentEvent, NEXUS_ID);
    }
}
