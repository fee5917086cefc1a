/*
 * Fetches a named link tree as JSON and turns it into a LinkTreeResponse. The params build the
 * request URL from the tree name, the current application locale and the current marketplace. They
 * also supply an inline decoder that passes the reader and the caller's context to the
 * LinkTreeResponse constructor. Networking and stream handling are left to the
 * JsonFetcher/HttpFetcher base classes.
 */
package com.amazon.mShop.navigationmenu.linktree;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.navigationmenu.json.JsonDecoder;
import com.amazon.mShop.navigationmenu.json.JsonFetcher;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Locale;

/**
 * Fetcher that retrieves the GNO Structure
 *
 */
public class LinkTreeFetcher extends JsonFetcher<LinkTreeResponse>
{
    public LinkTreeFetcher(final LinkTreeFetcherParams params)
    {
        super(params);
    }

    @Override
    protected Class<LinkTreeResponse> getParameterizedClass()
    {
        return LinkTreeResponse.class;
    }

    /**
     *
     * Fetcher params to fetch the requested link tree type.
     */
    public static final class LinkTreeFetcherParams extends JsonFetcherParams<LinkTreeResponse>
    {
        /**
         * A single static identifier is shared by every params instance, whichever tree is
         * requested.
         */
        private static final ServiceCallIdentifier sServiceCallIdentifier =
            new ServiceCallIdentifier("linktree", "shopall");

        public LinkTreeFetcherParams(final Subscriber<LinkTreeResponse> subscriber,
                final Context context, final String tree) {
            // The URL is computed in the super call, so it reflects the locale and marketplace
            // current at construction time. The anonymous decoder captures context for later use
            // when the response arrives.
            super(buildAbsoluteUrl(context, tree), subscriber, new JsonDecoder<LinkTreeResponse>() {
                @Override
                public LinkTreeResponse createFromJsonReader(JsonReader reader) throws IOException {
                    return new LinkTreeResponse(reader, context);
                }
            });
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier()
        {
            return sServiceCallIdentifier;
        }
    }

    /**
     * Build the absolute URL of a linkTree based on current locale and marketplace.
     */
    private static final String buildAbsoluteUrl(final Context context, final String tree) {
        final Locale locale = ChromeShopkitModule.getSubcomponent().localization().getCurrentApplicationLocale();

        // The fully qualified name is needed because that class has the same simple name as this
        // one; it supplies the base endpoint.
        final String baseUrl = com.amazon.mShop.gno.linktree.LinkTreeFetcher.getEndpoint();

        final Uri.Builder absoluteUrl;
        // Not all link trees have the same URL structure.
        if (tree.equals("shopall")|| tree.equals("exploreFire")) {
            absoluteUrl = Uri.parse(baseUrl).buildUpon();
            absoluteUrl.appendPath(tree);
        } else {
            absoluteUrl = Uri.parse(baseUrl).buildUpon();
            absoluteUrl.appendPath("fetch");
            absoluteUrl.appendQueryParameter("group", "KindleNav");
            absoluteUrl.appendQueryParameter("tree", tree);
        }
        // Both branches end with the same two query parameters, so the locale and marketplace are
        // always the last two parameters.
        absoluteUrl.appendQueryParameter("locale", locale.toString());
        absoluteUrl.appendQueryParameter("marketplace",
                ChromeShopkitModule.getSubcomponent().localization().getCurrentMarketplace().getObfuscatedId());
        return absoluteUrl.toString();
    }

}
