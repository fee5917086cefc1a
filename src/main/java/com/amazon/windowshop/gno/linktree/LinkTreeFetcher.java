package com.amazon.windowshop.gno.linktree;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.net.JsonFetcher;
import com.amazon.windowshop.util.WSAppUtils;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * A fetcher for Link Tree. The response is the Link Tree.
 */

public final class LinkTreeFetcher extends JsonFetcher<LinkTreeResponse> {
    public static final class LinkTreeFetcherParams extends JsonFetcher.JsonFetcherParams<LinkTreeResponse> {
        /**
         * The Link Tree service call identifier.
         */
        private static final ServiceCallIdentifier sServiceCallIdentifier =
                new ServiceCallIdentifier("linktree", "shopall");

        /**
         * Create the params.
         *
         * @param subscriber the subscriber the fetcher will call with the http response
         * @param context    the application context
         * @param tree       the name of the tree to fetch
         */
        public LinkTreeFetcherParams(final HttpFetcher.Subscriber<LinkTreeResponse> subscriber, final Context context, final String tree) {
            // The URL is the link tree service base, then the tree name as a path segment, then
            // the current locale code as the "locale" query parameter. When the GNO_Test_Ads
            // experiment is on path T1, "isDebug=1" is also added. The two branches differ only in
            // that parameter.
            super((FeatureController.Experiment.GNO_Test_Ads.getPath() == FeatureController.Path.T1 ? Uri.parse(WSAppUtils.getLinkTreeServiceUrl(context)).
                    buildUpon().appendPath(tree).appendQueryParameter("locale",
                    WindowshopLocale.getCurrent().code).appendQueryParameter("isDebug", Integer.toString(1))
                            : Uri.parse(WSAppUtils.getLinkTreeServiceUrl(context)).
                            buildUpon().appendPath(tree).appendQueryParameter("locale",
                                    WindowshopLocale.getCurrent().code)).toString(), subscriber, new JsonDecoder() {
                // Parsing is left to LinkTreeResponse, which needs the context to look up image
                // sizes and the service URL.
                @Override
                public Object createFromJsonReader(final JsonReader reader) throws IOException {
                    return new LinkTreeResponse(reader, context);
                }
            });
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return sServiceCallIdentifier;
        }
    }


    /**
     * Create a fetcher.
     *
     * @param params the params for this fetcher
     */
    public LinkTreeFetcher(final LinkTreeFetcherParams params) {
        super(params);
    }

    /**
     * This tells JsonFetcher which type the decoder produces.
     */
    @Override
    protected Class<LinkTreeResponse> getParameterizedClass() {
        return LinkTreeResponse.class;
    }
}
