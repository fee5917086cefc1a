/*
 * Turns a link tree JSON response into a tree of LinkTreeNode objects and keeps the JSON text as
 * well. The constructor first reads the whole stream into a JsonElement and stores its string
 * form. If that parse fails, it posts a client metric and rethrows the error as an IOException. It
 * then reads the stored string a second time, and parseNode walks down the "children" arrays,
 * filling each node from its "data" object. A child is attached only if it has text and something
 * to open.
 */
package com.amazon.windowshop.gno.linktree;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ImageUtil;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.ClientMetric;
import com.amazon.rio.j2me.client.services.mShop.ClientMetrics;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.PostMetricsResponseListener;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.WSAppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * The response for a Link Tree http call.
 */
public class LinkTreeResponse {

    private static final String TAG = LinkTreeResponse.class.getSimpleName();

    /**
     * Callbacks for the metric post made when parsing fails; only error and cancellation write to
     * the log.
     */
    private final class PostMetricsResponseListenerImpl implements PostMetricsResponseListener {
        @Override
        public void error(Exception error, ServiceCall serviceCall) {
            Log.e(TAG, "post_metrics failed");
        }

        @Override
        public void cancelled(ServiceCall serviceCall) {
            Log.e(TAG, "post_metrics cancelled");
        }

        @Override
        public void completed(Null result, ServiceCall serviceCall) {
            if (AppUtils.isAppDebuggable()) {
                String tag = TAG;
            }
        }
    }

    /**
     * One instance per response, handed to postMetrics in the constructor's failure path.
     */
    private final PostMetricsResponseListener mPostMetricsResponseListener = new PostMetricsResponseListenerImpl();

    /**
     * Set by parseNode for the node parsed with no parent, which is the top-level object.
     */
    public LinkTreeNode mLinkTreeRoot;

    private String mJson;

    private Context mApplicationContext;

    /**
     * Constructor
     *
     * @param reader  the reader to read the response from.
     * @param context the context used to resolve resources and service URLs.
     * @throws IOException based on the specific failure when reading the response
     */
    public LinkTreeResponse(final JsonReader reader, final Context context) throws IOException {
        try {
            // Parsing the whole input up front consumes the reader, so the later tree walk has to
            // use the stored string.
            JsonElement jsonRoot = new JsonParser().parse(reader);
            this.mJson = jsonRoot.toString();
        } catch (JsonParseException jpe) {

            // Post metrics
            ClientMetrics metrics = new ClientMetrics();
            Vector<ClientMetric> metricsVector = new Vector<ClientMetric>();
            metrics.setMetrics(metricsVector);

            final ClientMetric parseExceptionMetric = new ClientMetric();
            // With the constants below, this gives TAG followed by " : JsonParseException" as the
            // metric name.
            String errorTag = TAG + EXCEPTION_TAG + JSON_PARSE_EXCEPTION;
            parseExceptionMetric.setName(errorTag);
            parseExceptionMetric.setTime(1000);
            metricsVector.add(parseExceptionMetric);
            AndroidPlatform.getInstance().getMShopService().postMetrics(metrics, mPostMetricsResponseListener);

            Log.e(TAG, "JsonParseException", jpe);
            // Wrapping the error keeps the constructor within its declared IOException, and
            // initCause keeps the original parse error attached.
            IOException ioe = new IOException(jpe.getMessage());
            ioe.initCause(jpe);
            throw ioe;
        }
        // Must be set before parseNode runs, because the image and impression-callback branches
        // read resources and the service URL through it.
        this.mApplicationContext = context;
        JsonReader jsonReader = new JsonReader(new StringReader(this.mJson));
        try {
            parseNode(jsonReader, null, 0);
        } finally {
            // Closed in finally so the reader is released even when parseNode throws partway
            // through.
            jsonReader.close();
        }
    }

    /**
     * Reads one object starting at the parser's current position and consumes it through its
     * closing brace; level is the depth, with 0 for the root. Children are parsed and attached
     * before the node itself is judged, so by the time the filter and isSubheader run, mChildren
     * is complete.
     */
    private void parseNode(final JsonReader parser, final LinkTreeNode parent, final int level) throws IOException {
        parser.beginObject();
        LinkTreeNode node = new LinkTreeNode(level);
        while (parser.hasNext()) {
            String fieldName = parser.nextName();
            // A "children" key whose value is not an array falls through to skipValue below.
            if (fieldName.equals("children") && parser.peek() == JsonToken.BEGIN_ARRAY) {
                parser.beginArray();
                while (parser.hasNext()) {
                    parseNode(parser, node, level + 1);
                }
                parser.endArray();
            } else if (fieldName.equals("data") && parser.peek() == JsonToken.BEGIN_OBJECT) {
                parser.beginObject();
                while (parser.hasNext()) {
                    String dataName = parser.nextName();
                    if (dataName.equals("text") && parser.peek() == JsonToken.STRING) {
                        node.mText = parser.nextString().trim();
                    } else if (dataName.equals("url") && parser.peek() == JsonToken.STRING) {
                        node.mDestUri = Uri.parse(parser.nextString());
                    } else if (dataName.equals(DATA_APP_ACTIVITY) && parser.peek() == JsonToken.STRING) {
                        node.mAppIntent = parser.nextString();
                    } else if (dataName.equals(DATA_CATEGORY_IMAGE) && parser.peek() == JsonToken.STRING) {
                        String imageUrl = parser.nextString();
                        int imageWidth = mApplicationContext.getResources().getDimensionPixelSize(
                                R.dimen.gno_image_width);
                        int imageHeight = mApplicationContext.getResources().getDimensionPixelSize(
                                R.dimen.gno_image_height);

                        // An empty icon URL leaves mCategoryImageUrl null, so the caching code
                        // skips that node; the ad image branch has no such check.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            node.mCategoryImageUrl = ImageUtil.getImageUrlAppendingTags(imageUrl, imageWidth,
                                    imageHeight);
                        }
                    } else if (dataName.equals(DATA_AD_DEST_URI) && parser.peek() == JsonToken.STRING) {
                        node.mAdDestUri = Uri.parse(parser.nextString());
                    } else if (dataName.equals(DATA_AD_IMAGE) && parser.peek() == JsonToken.STRING) {
                        String imageUrl = parser.nextString();
                        int imageWidth = mApplicationContext.getResources().getDimensionPixelSize(R.dimen.gno_background_ad_width);
                        int imageHeight = mApplicationContext.getResources().getDimensionPixelSize(R.dimen.gno_background_ad_height);
                        String url = ImageUtil.getImageUrlAppendingTags(imageUrl, imageWidth, imageHeight);
                        node.mAdImageUrl = url;
                    } else if (dataName.equals(DATA_AD_IMPRESSION_CALLBACK) && parser.peek() == JsonToken.STRING) {
                        // The callback is rebuilt on the link tree service base. Only the path
                        // segments and encoded query of the given URL are kept. For example, a
                        // callback with path "/a/b" and query "x=1" becomes the base URL followed
                        // by "/a/b?x=1".
                        Uri.Builder builder = Uri.parse(WSAppUtils.getLinkTreeServiceUrl(mApplicationContext)).buildUpon();
                        String impressionCallbackUrl =  parser.nextString();
                        Uri uri = Uri.parse(impressionCallbackUrl);
                        for (String segment : uri.getPathSegments()) {
                            builder.appendPath(segment);
                        }
                        builder.encodedQuery(uri.getEncodedQuery());
                        node.mAdImpressionCallback = builder.toString();
                    } else {
                        // Unknown keys and values of the wrong type are skipped, so parsing
                        // carries on past them.
                        parser.skipValue();
                    }
                }
                parser.endObject();
            } else {
                parser.skipValue();
            }
        }
        parser.endObject();

        // The root is kept whatever it contains.
        if (parent == null) {
            this.mLinkTreeRoot = node;
        } else if (!TextUtils.isEmpty(node.mText) &&
                (!node.mChildren.isEmpty() || node.mDestUri != null
                || node.mAppIntent != null)) {
            // Here this holds only for a level-2 node with kept children, since levels start at 0
            // and only increase.
            if (node.isSubheader()) {
                node.mText = node.mText.toUpperCase(WindowshopLocale.getCurrent().locale);
            }
            parent.mChildren.add(node);
        }
    }

    /**
     * Key names read inside each node's "data" object.
     */
    private static final String DATA_APP_ACTIVITY = "app-intent";

    private static final String DATA_CATEGORY_IMAGE = "android-tablet-icon";

    private static final String DATA_AD_IMAGE = "amabotImagePath";

    private static final String DATA_AD_DEST_URI = "amabotDestinationPath";

    private static final String DATA_AD_IMPRESSION_CALLBACK = "amabotImpressionCallbackURL";
    private static final String JSON_PARSE_EXCEPTION = "JsonParseException";

    /**
     * Separator placed between TAG and the exception name in the metric name.
     */
    private static final String EXCEPTION_TAG = " : ";

    /**
     * Return the root LinkTreeNode.
     *
     * @return the root LinkTreeNode.
     */
    public final LinkTreeNode getLinkTreeRoot() {
        return this.mLinkTreeRoot;
    }

    /**
     * Return the JSON string of the tree.
     *
     * @return the JSON string of the tree.
     */
    public final String getJson() {
        // Compact serialization of the parsed input, not the raw bytes received.
        return this.mJson;
    }
}
