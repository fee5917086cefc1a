/*
 * Adds the app's preload associate tag to outgoing URIs and records metrics about the rewriting.
 * appendPreloadAssociateTagParameterToUri is the entry point: it logs whether the URI carries a
 * dataUrl parameter, then either rewrites the embedded dataUrl value or rewrites the URI's own
 * query. Both paths end in appendTagOrPtagToUriBuilder, which looks up the tag through
 * getPreloadAssociateTag, strips any existing tag and ptag with removeQueryParamsFromUri, and
 * re-adds them. Metric events go through MetricsDcmWrapper, including those the preload lookup
 * records via METRICS_FACTORY.
 */
package com.amazon.mShop.associatetag;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.amazon.appmanager.lib.PreloadManager;
import com.amazon.appmanager.lib.UnrecognizedMarketplaceException;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.AttributionUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.util.Util;
import com.amazon.maft.metrics.MetricsFactory;
import com.amazon.maft.metrics.PmetMetrics;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AssociateTagUtils {

    private static final String TAG = AssociateTagUtils.class.getSimpleName();

    private static final String CLASS_NAME = AssociateTagUtils.class.getName();

    private static final String MAFT_DATA_URL_EMBEDDED_COUNT = "MaftDataUrlEmbeddedCount";

    /**
     * Handed to PreloadManager during the tag lookup. Each call creates a new concurrent metric
     * event named after the given method and wraps it, so PreloadManager's counts and properties
     * land in that event.
     */
    private static final MetricsFactory METRICS_FACTORY = new MetricsFactory() {
        @Override
        public PmetMetrics newPmetMetrics(final String methodName) {
            return new PreloadPmetMetrics(MetricsDcmWrapper.getInstance().createConcurrentMetricEvent(methodName));
        }
    };

    private static final String MAFT_NON_DATA_URL_EMBEDDED_COUNT = "MaftNonDataUrlEmbeddedCount";
    private static final String MAFT_URL_WITH_EMBEDDED_DATA_URL = "MaftUrlWithEmbeddedDataUrl";
    private static final String MAFT_URL_WITHOUT_EMBEDDED_DATA_URL = "MaftUrlWithoutEmbeddedDataUrl";

    private static final String ERROR_TAG = "MisMatchTagError";

    /**
     * A tag counts as a referrer placeholder when it starts with one of three fixed prefixes. Null
     * or empty input returns false.
     */
    static boolean isTagGooglePlayReferrerIdentifier(final String tag) {
        if (Util.isEmpty(tag)) {
            return false;
        }

        return tag.startsWith("google-play") || tag.startsWith("(not set)") || tag.startsWith("@not_set@");
    }

    /**
     * Retrieves the PreloadManager's Associate Tag, or the AttributionUtils Associate Tag if the
     * PreloadManager returns nothing. Returns null if this Associate Tag
     * represents the Google Play Referrer value
     *
     * @return String the associate tag
     */
    @Deprecated
    public static String getPreloadAssociateTag(Context context) {
        String associateTag = null;
        // A RemoteException or an unrecognized marketplace is reported and leaves the tag null,
        // which sends control to the AttributionUtils fallback below.
        try {
            associateTag = PreloadManager.getDefault().getPreloadAssociateTag(context, METRICS_FACTORY, LocaleUtils.getCurrentMarketplaceId());
        } catch (RemoteException | UnrecognizedMarketplaceException e) {
            CrashDetectionHelper.getInstance().reportCrash(e);
        }

        if (associateTag == null) {
            associateTag = AttributionUtils.getAssociatesTag(context);
        }

        // Placeholder values are turned into null, so appendTagOrPtagToUriBuilder, which skips
        // empty tags, leaves the URI untouched.
        return isTagGooglePlayReferrerIdentifier(associateTag) ? null : associateTag;
    }

    /**
     * Returns true only when a non-empty app tag was written into the builder. Worked case with
     * app tag A: query q=1&tag=B&ptag=C becomes q=1&tag=B&ptag=A and logs a mismatch for C. Query
     * q=1&tag=A, or q=1 with no tag, becomes q=1&tag=A, and any incoming ptag is dropped.
     */
    private static boolean appendTagOrPtagToUriBuilder(Uri.Builder uriBuilder) {
        boolean hasAppendTag = false;
        String associateTag = AssociateTagUtils.getPreloadAssociateTag(AndroidPlatform.getInstance().getApplicationContext());

        if (uriBuilder != null && !Util.isEmpty(associateTag)) {
            // Both values are read before the removal below clears them from the builder.
            String incomingTag = uriBuilder.build().getQueryParameter("tag");
            String incomingPtag = uriBuilder.build().getQueryParameter("ptag");

            removeQueryParamsFromUri(uriBuilder, Arrays.asList("tag", "ptag"));

            // if tag exists and does not match the apps tag, keep it and add the apps tag as ptag
            if (!Util.isEmpty(incomingTag) && !incomingTag.equals(associateTag)) {
                uriBuilder.appendQueryParameter("tag", incomingTag);
                uriBuilder.appendQueryParameter("ptag", associateTag);

                // if ptag does exist and does not match the apps tag, log the mismatch
                if (!Util.isEmpty(incomingPtag) && !associateTag.equals(incomingPtag)) {
                    AssociateTagUtils.logMisMatchedTagMetric(associateTag, incomingPtag);
                }
            } else {
                uriBuilder.appendQueryParameter("tag", associateTag);
            }
            DebugUtil.Log.w(TAG, String.format("Appending Preload Tag [%s] to URI [%s]", associateTag, uriBuilder.toString()));
            hasAppendTag = true;
        }

        return hasAppendTag;
    }

    /**
     * Appends Preload Tag to the uri of the {@code String} input Uri and return the resulting {@code String} Uri
     * @param tagAppendToUriString the Uri to append the tag to
     * @return The resulting {@code String} Uri
     */
    private static String appendTagOrPtagToUriString(final String tagAppendToUriString) {
        // Null or empty input is returned as is, without looking up a tag.
        if (Util.isEmpty(tagAppendToUriString)) {
            return tagAppendToUriString;
        }

        DebugUtil.Log.w(TAG, String.format("appendTagOrPtagToUriString input [%s]", tagAppendToUriString));

        final Uri uri = Uri.parse(tagAppendToUriString);
        final Uri.Builder uriBuilder = uri.buildUpon();

        // When no tag is appended, the exact input string comes back rather than a re-serialized
        // copy.
        return appendTagOrPtagToUriBuilder(uriBuilder) ? uriBuilder.build().toString() : tagAppendToUriString;
    }

    /**
     * Only the embedded URL gets the tag; the outer URI's own tag and ptag are left as they are.
     * The old dataUrl parameter is removed first, so the builder ends up with a single dataUrl,
     * now placed after the other parameters.
     */
    private static Uri appendTagOrPtagToUriWithDataUrlParam(final String dataURLString, final Uri.Builder uriBuilder) {
        final String modifiedDataURLString = appendTagOrPtagToUriString(dataURLString);
        AssociateTagUtils.removeQueryParamsFromUri(uriBuilder, Arrays.asList("dataUrl"));
        uriBuilder.appendQueryParameter("dataUrl", modifiedDataURLString);
        final Uri modifiedUri = uriBuilder.build();
        DebugUtil.Log.w(TAG, String.format("Tag appended dataURL [%s]", modifiedUri));
        return modifiedUri;
    }


    public static Uri appendPreloadAssociateTagParameterToUri(final Uri uri) {
        if (uri == null) {
            return null;
        }
        // Opaque URIs, such as mailto: ones, have no hierarchical query to edit, so they pass
        // through unchanged.
        if (uri.isOpaque()) {
            return uri;
        }

        final Uri outputUri;
        final Uri.Builder uriBuilder = uri.buildUpon();
        final String dataURLString = uri.getQueryParameter("dataUrl");
        final boolean hasDataUrlParameter = !Util.isEmpty(dataURLString);
        // Logged for every hierarchical URI, whether or not a tag ends up appended.
        AssociateTagUtils.logDataUrlMetric(uri.toString(), hasDataUrlParameter);
        if (hasDataUrlParameter) {
            outputUri = appendTagOrPtagToUriWithDataUrlParam(dataURLString, uriBuilder);
        } else if (appendTagOrPtagToUriBuilder(uriBuilder)) {
            outputUri = uriBuilder.build();
            DebugUtil.Log.w(TAG, String.format("Tag appended URL [%s]", outputUri));
        } else {
            outputUri = uri;
        }

        return outputUri;
    }

    /**
     * Rebuilds the query without the listed names and returns whether any of them was present.
     * Each remaining name is re-added with getQueryParameter, so a repeated parameter keeps only
     * its first value; for example, a=1&a=2 becomes a=1.
     */
    private static boolean removeQueryParamsFromUri(Uri.Builder uriBuilder, List<String> whiteListedParams) {
        boolean hasRemovedParam = false;
        if (uriBuilder != null) {
            // The query is captured in uri before clearQuery wipes the builder.
            Uri uri = uriBuilder.build();
            Set<String> paramNames = uri.getQueryParameterNames();
            uriBuilder.clearQuery();
            for (String paramName : paramNames) {
                if (!whiteListedParams.contains(paramName)) {
                    uriBuilder.appendQueryParameter(paramName, uri.getQueryParameter(paramName));
                } else {
                    hasRemovedParam = true;
                }
            }
        }

        return hasRemovedParam;

    }

    private static void logDataUrlMetric(final String url, final boolean hasEmbeddedDataUrl) {
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(CLASS_NAME);
        if (hasEmbeddedDataUrl) {
            event.addCounter(MAFT_DATA_URL_EMBEDDED_COUNT, 1.0);
            // The full URL is stored as a string property alongside the count.
            event.addString(MAFT_URL_WITH_EMBEDDED_DATA_URL, url);
        } else {
            event.addCounter(MAFT_NON_DATA_URL_EMBEDDED_COUNT, 1.0);
            event.addString(MAFT_URL_WITHOUT_EMBEDDED_DATA_URL, url);
        }
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }

    private static void logMisMatchedTagMetric(String appTag, String incomingTag) {
        List<String> metricName = new LinkedList<>();
        metricName.add(ERROR_TAG);
        metricName.add(appTag);
        metricName.add(incomingTag);
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(CLASS_NAME);
        // The mismatch detail is encoded in the counter name. For example, app tag A and incoming
        // ptag C give MisMatchTagError/A/C.
        event.addCounter(TextUtils.join("/", metricName), 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }

    /**
     * Adapts a MetricEvent to the PmetMetrics interface. The add methods return this for chaining,
     * and nothing is sent until record logs the event.
     */
    private static class PreloadPmetMetrics implements PmetMetrics {

        private final MetricEvent mEvent;

        public PreloadPmetMetrics(final MetricEvent event) {
            this.mEvent = event;
        }

        @Override
        public PmetMetrics addCount(final String name, final double value) {
            this.mEvent.addCounter(name, value);
            return this;
        }

        @Override
        public PmetMetrics addProperty(final String name, final String value) {
            this.mEvent.addString(name, value);
            return this;
        }

        @Override
        public void record() {
            MetricsDcmWrapper.getInstance().logMetricEvent(this.mEvent);
        }
    }
}
