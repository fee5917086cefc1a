/*
 * Requests the list of sandboxes for a user and data tree and hands Volley's parsed JSON array, or
 * its error, to the caller's listener. The URL combines a base endpoint and path read from
 * marketplace resources with group, tree, locale, marketplace and user query parameters. The group
 * value is picked from the tree name.
 */
package com.amazon.mShop.menu.rdc.debug;

import android.content.Context;
import android.net.Uri;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.chrome.network.NetworkUtils;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;

/**
 * Holds only a lazily built request queue shared by every call, so one shared instance serves every caller.
 */
@Singleton
public class SandboxDataFetcher
{
    private static RequestQueue sRequestQueue;

    @Inject
    public SandboxDataFetcher()
    {
    }

    /**
     * Synchronized so that two threads calling at once on first use still create a single queue.
     */
    private static synchronized RequestQueue getRequestQueue()
    {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue((Context) Platform.Factory.getInstance().getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Receives either the array on success or the Volley error; the activity's listener fills the
     * sandbox list or shows a toast.
     */
    public interface SandboxDataFetcherListener
    {
        void onDataReceived(JSONArray response);
        void onErrorResponse(VolleyError e);
    }

    /**
     * identifier becomes the user parameter, and tree_name is both the tree parameter and the key
     * for the group choice; both are sent as given.
     */
    public void createServiceCallRequest(final SandboxDataFetcherListener callbacks, final String identifier, String tree_name)
    {
        final String group_name;

        final Localization localizationService = com.amazon.platform.service.ShopKitProvider.getService(Localization.class);
        final Marketplace currentMarketplace = localizationService.getCurrentMarketplace();
        final Locale currentLocale = localizationService.getCurrentApplicationLocale();

        final MarketplaceResources marketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);

        // Case-insensitive match: BETA_ANDROID or beta_android selects MbpMenu, and any other tree
        // name selects mshopAppnavAndroid.
        if (tree_name.equalsIgnoreCase("beta_android")) {
            group_name = "MbpMenu";
        } else {
            group_name = "mshopAppnavAndroid";
        }

        // appendEncodedPath adds the format string as already encoded, so its slashes stay path
        // separators, while appendQueryParameter encodes each value.
        Uri sandboxIdUri = NetworkUtils.getCustomBaseUrlBuilder(
                        marketplaceResources.getString("com.amazon.mShop.chrome:string/mshop_ants_prod_endpoint"),
                        true)
                        .appendEncodedPath(marketplaceResources.getString("com.amazon.mShop.chrome:string/ants_sandbox_format"))
                        .appendQueryParameter("group", group_name)
                        .appendQueryParameter("tree", tree_name)
                        .appendQueryParameter("locale", (currentLocale == null) ? "null" : LanguageTag.toLocaleString(currentLocale))
                        .appendQueryParameter("marketplace", currentMarketplace.getObfuscatedId())
                        .appendQueryParameter("user", identifier)
                        .build();

        // GET with no request body; Volley parses the JSON array response before the listener sees
        // it.
        JsonArrayRequest sandboxRequest = new JsonArrayRequest(
                Request.Method.GET,
                sandboxIdUri.toString(),
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        callbacks.onDataReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callbacks.onErrorResponse(error);
                    }
                });

        // One queue is built on first use and reused by later calls. Volley
        // delivers the listeners on the main thread.
        RequestQueue queue = getRequestQueue();
        queue.add(sandboxRequest);
    }
}
