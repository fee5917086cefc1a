/*
 * Turns a link tree JSON response into a LinkTreeNode tree in two passes. The whole input is first
 * parsed into a Gson tree and kept as a compact string. That string is then streamed again, with
 * parseNode and parseChildrenArray recursing through "children" arrays and parseData filling each
 * node from its "data" object. A parse failure leaves both the stored JSON and the root null and
 * posts a client metric instead of throwing.
 */
package com.amazon.mShop.navigationmenu.linktree;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.linktree.LinkTreeFetcher;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.ClientMetric;
import com.amazon.rio.j2me.client.services.mShop.ClientMetrics;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.PostMetricsResponseListener;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

public class LinkTreeResponse {

    private static final String TAG = LinkTreeResponse.class.getSimpleName();

    public LinkTreeNode mLinkTreeRoot;

    public LinkTreeNode mSbdNode;

    /**
     * Holds the compact re-serialisation of the input, returned by getJson. It stays null when the
     * input could not be parsed.
     */
    private String mJson;

    private Context mApplicationContext;

    /**
     * Receives the outcome of the metric post made by logParseError. Each outcome is only logged,
     * and success is logged only when debug settings are enabled.
     */
    private final PostMetricsResponseListener mPostMetricsResponseListener = new PostMetricsResponseListener() {

        public void error(Exception e, ServiceCall serviceCall) {
            Log.e(LinkTreeResponse.TAG, "post_metrics failed");
        }

        public void cancelled(ServiceCall serviceCall) {
            Log.e(LinkTreeResponse.TAG, "post_metrics cancelled");
        }

        public void completed(Null aNull, ServiceCall serviceCall) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(LinkTreeResponse.TAG, "post_metrics completed");
            }
        }
    };

    /**
     * The first pass consumes the passed reader, but this constructor does not close it; only the
     * internal copy is closed. An IOException from the second pass propagates to the caller.
     */
    public LinkTreeResponse(final JsonReader jsonReader, final Context applicationContext) throws IOException {
        try {
            mJson = new JsonParser().parse(jsonReader).toString();
        } catch (final JsonParseException e) {
            logParseError(LinkTreeResponse.TAG, "JsonParseException");
            Log.e(LinkTreeResponse.TAG, "JsonParseException", e);
        }

        mApplicationContext = applicationContext;

        // Nothing to walk when the input could not be parsed
        if (mJson == null) {
            return;
        }

        // A fresh reader over the stored string is needed because the first pass has already
        // consumed the original one.
        final JsonReader jsonReaderCopy = new JsonReader(new StringReader(mJson));

        try {
            parseNode(jsonReaderCopy, null, 0);
        } finally {
            jsonReaderCopy.close();
        }
    }

    /**
     * Expects the reader to be positioned at an object, and accepts keys in any order. A
     * "children" or "data" key whose value is not an array or object is skipped like any unknown
     * key, which keeps the reader aligned. Depth is 0 for the root, 1 for its direct children, 2
     * below that, and so on.
     */
    private void parseNode(final JsonReader jsonReader, final LinkTreeNode parent, final int depth) throws IOException {
        jsonReader.beginObject();

        final LinkTreeNode node = new LinkTreeNode(depth);

        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();

            if (name.equals("children") && jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                parseChildrenArray(jsonReader, node, depth);
            } else if (name.equals("data") && jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                parseData(jsonReader, node);
            } else {
                jsonReader.skipValue();
            }
        }

        jsonReader.endObject();

        // The root is assigned even when it is invalid. Any other node is attached only after its
        // whole subtree has been read, so an invalid node takes all its children with it.
        if (parent == null) {
            mLinkTreeRoot = node;
        } else if (node.isValid()) {
            if (node.isSubheader()) {
                // Subheader text is upper-cased with the app's current locale, so that locale's
                // casing rules apply.
                node.setText(
                        node.getText().toUpperCase(AppLocale.getInstance().getCurrentLocale()));
            }
            parent.addChild(node);
        }
    }

    private void parseChildrenArray(final JsonReader jsonReader, final LinkTreeNode node, final int depth) throws IOException {
        jsonReader.beginArray();

        while (jsonReader.hasNext()) {
            parseNode(jsonReader, node, depth + 1);
        }

        jsonReader.endArray();
    }

    /**
     * Only string values of known keys are read. A known key holding a non-string value is
     * skipped, leaving that property unset. Each image URL is stored together with a pixel width
     * and height read from dimension resources.
     */
    private void parseData(final JsonReader jsonReader, final LinkTreeNode node) throws IOException {
        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            final String name = jsonReader.nextName();

            if (name.equals("text") && jsonReader.peek() == JsonToken.STRING) {
                node.setText(jsonReader.nextString().trim());
            } else if (name.equals("url") && jsonReader.peek() == JsonToken.STRING) {
                node.setDestUrl(jsonReader.nextString());
            } else if (name.equals("app-intent") && jsonReader.peek() == JsonToken.STRING) {
                node.setAppIntent(jsonReader.nextString());
            } else if (name.equals("android-tablet-icon") && jsonReader.peek() == JsonToken.STRING) {
                node.setCategoryImageUrl(jsonReader.nextString(), mApplicationContext.getResources()
                                .getDimensionPixelSize(R.dimen.gno_image_width),
                        mApplicationContext.getResources()
                                .getDimensionPixelSize(R.dimen.gno_image_height));
            } else if (name.equals("amabotDestinationPath") && jsonReader.peek() == JsonToken.STRING) {
                node.setAdDestUrl(jsonReader.nextString());
            } else if (name.equals("amabotImagePath") && jsonReader.peek() == JsonToken.STRING) {
                node.setAdImageUrl(jsonReader.nextString(), mApplicationContext.getResources()
                                .getDimensionPixelSize(R.dimen.gno_ad_width),
                        mApplicationContext.getResources().getDimensionPixelSize(R.dimen.gno_ad_height));
            } else if (name.equals("amabotImpressionCallbackURL") && jsonReader.peek() == JsonToken.STRING) {
                // NOTE: The callback URL is rebuilt on top of the link tree endpoint, keeping only its path and query.
                final Uri.Builder urlBuilder = Uri.parse(LinkTreeFetcher.getEndpoint()).buildUpon();

                // The result keeps the endpoint's scheme, authority and path, then appends the
                // callback's decoded path segments. The callback's encoded query replaces any
                // query the endpoint had, and the callback's own host is dropped. For example, an
                // endpoint with path "p" and a callback with path "a/b" and query "k=x%2Cy" give
                // path "p/a/b" with query "k=x%2Cy" left unchanged.
                final Uri linkTreeAdImpressionUri = Uri.parse(jsonReader.nextString());

                for (final String pathComponent : linkTreeAdImpressionUri.getPathSegments()) {
                    urlBuilder.appendPath(pathComponent);
                }

                // NOTE: We need to preserve the exact escapes in the original URL's query string so we append the encoded
                // query string here
                urlBuilder.encodedQuery(linkTreeAdImpressionUri.getEncodedQuery());

                node.setAdImpressionCallback(urlBuilder.toString());
            } else {
                jsonReader.skipValue();
            }
        }

        jsonReader.endObject();
    }

    public LinkTreeNode getLinkTreeRoot() {
        return mLinkTreeRoot;
    }

    public String getJson() {
        return mJson;
    }

    /**
     * Posts one metric named "tag : message" with a fixed time value of 1000. The outcome goes to
     * mPostMetricsResponseListener rather than back to the caller.
     */
    public void logParseError(final String tag, final String message) {
        final ClientMetrics clientMetrics = new ClientMetrics();
        final Vector<ClientMetric> metrics = new Vector<ClientMetric>();
        clientMetrics.setMetrics(metrics);
        final ClientMetric clientMetric = new ClientMetric();
        clientMetric.setName(tag + " : " + message);
        clientMetric.setTime(1000);
        metrics.add(clientMetric);
        AndroidPlatform.getInstance().getMShopService().postMetrics(clientMetrics, mPostMetricsResponseListener);
    }
}
