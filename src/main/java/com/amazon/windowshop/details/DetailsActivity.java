/*
 * Opens product detail pages in the app's web view. Static helpers build intents that carry an
 * ASIN, a refmarker and an optional encoded query string as extras, and some copy popup and
 * full-screen flags from the caller's intent through WSAppUtils. When the activity starts,
 * getLaunchUrl turns those extras into the "udp" URL it loads. The activity also pauses page audio
 * when it leaves the foreground, and when a full-screen child reports back it forwards the result
 * and closes.
 */
package com.amazon.windowshop.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.R;
import com.amazon.windowshop.browse.LegacyBrowseActivity;
import com.amazon.windowshop.deals.HourGlassJSInterface;
import com.amazon.windowshop.grid.RecommendationsActivity;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.web.WSNavManager;

import java.util.Locale;

public class DetailsActivity extends AppWebActivity {

    private static final String TAG = DetailsActivity.class.getSimpleName();

    /**
     * Only getLaunchUrl reads this extra, handing its value to addQueryParamsToUrl after the ref
     * segment is added.
     */
    private static final String INTENT_KEY_QUERYPARAMS = "INTENT_KEY_QUERYPARAMS";
    /**
     * Third fallback source for the refmarker in getLaunchUrl, used only when it holds a non-empty
     * string.
     */
    private static final String INTENT_KEY_REFMARKER = "INTENT_KEY_REFMARKER";

    /**
     * When an activity started with this request code returns, onActivityResult passes on OK or
     * CANCELED and finishes this activity too.
     */
    private static final int REQUEST_CODE_FULL_SCREEN = 15;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();
    }

    public static Intent buildDetailsIntent(final Context context, final String asin, final ClickStreamTag cst) {
        return buildDetailsIntent(context, asin, UrlLogger.getRefTagPrefix() + cst.getTag());
    }

    /**
     * Returns null when the intent has no ASIN under either key, so callers must check for null.
     * Otherwise it copies every extra and then the popup and full-screen settings from the
     * incoming intent.
     */
    public static Intent processDetailPageIntent(final Context context, final Intent intent) {
        Intent retIntent = null;
        final String asinValue = getAsinFromIntent(intent);
        if (!TextUtils.isEmpty(asinValue)) {
            retIntent = new Intent(context, DetailsActivity.class);
            retIntent.putExtras(intent);

            WSAppUtils.modifyIntentForPopup(intent, retIntent);
            WSAppUtils.modifyIntentForFullScreenWithReturn(intent, retIntent);
        }
        return retIntent;
    }

    public static void startDetailsActivity(final Context context, final String asin, final ClickStreamTag cst) {
        final Intent intent = buildDetailsIntent(context, asin, cst);
        context.startActivity(intent);
    }

    public static void startDetailsActivity(final Context context, final String asin, final ClickStreamTag clickstreamTag,
            final boolean isVSAvailableOnDP) {
        final Intent intent = buildDetailsIntent(context, asin, clickstreamTag);
        // getLaunchUrl turns this extra into vs=1 when true, else vs=0.
        intent.putExtra("vs", isVSAvailableOnDP);
        context.startActivity(intent);
    }

    /**
     * The builder has no scheme or path, so toString yields only "?list-id=…&list-item-id=…". For
     * listId "L1" and listItemId "I9", the encoded query becomes "list-id=L1&list-item-id=I9",
     * which getLaunchUrl sets as the page URL's query.
     */
    public static void startDetailsActivity(final Context context, final String asin, final ClickStreamTag cst,
            final String listId, final String listItemId) {
        final String refmarker = UrlLogger.getRefTagPrefix() + cst.getTag();

        final Uri.Builder queryParamsBuilder = new Uri.Builder();
        queryParamsBuilder.appendQueryParameter("list-id", listId);
        queryParamsBuilder.appendQueryParameter("list-item-id", listItemId);
        final String encodedQuery = queryParamsBuilder.toString().substring(1); // remove the leading ?

        final Intent i = DetailsActivity.buildDetailsIntent(context, asin, refmarker, null, encodedQuery);
        context.startActivity(i);
    }

    /**
     * Derives the refmarker and query string from the item's detail page URL. It falls back to a
     * refmarker built for the calling screen and the item's position.
     */
    public static Intent getDetailsActivityIntent(final Context context, final Item item, final int itemIndex) {
        Uri.Builder detailPageUrlBuilder = null;
        final String detailPageUrlString = item.getDetailPageUrl();
        if (!TextUtils.isEmpty(detailPageUrlString)) {
            detailPageUrlBuilder = Uri.parse(detailPageUrlString).buildUpon();
        }
        // A search qid is added only when the URL has none and the caller is the search screen.
        if (((detailPageUrlBuilder != null) && (detailPageUrlBuilder.build().getQueryParameter("qid") == null))
                && (context instanceof SearchActivity)) {
            final String qid = ((SearchActivity) context).getQid();
            if (!TextUtils.isEmpty(qid)) {
                detailPageUrlBuilder.appendQueryParameter("qid", qid);
            }
        }

        final String refTag = detailPageUrlBuilder != null ? getRefFromUri(detailPageUrlBuilder.build()) : null;
        final String encodedQuery = detailPageUrlBuilder != null ? detailPageUrlBuilder.build().getQuery() : null;

        // A ref segment in the URL wins. Otherwise the prefix gets a search, browse or
        // recommendations marker built from itemIndex, or else the item's clickstream tag; with
        // none of these the prefix stands alone.
        String refmarker = null;
        if (TextUtils.isEmpty(refTag)) {
            refmarker = UrlLogger.getRefTagPrefix();
            if (context instanceof SearchActivity) {
                refmarker += RefMarkerObserver.getSearchItemRefMarker(itemIndex);
            } else if (context instanceof LegacyBrowseActivity) {
                refmarker += RefMarkerObserver.getBrowseItemRefMarker(itemIndex);
            } else if (context instanceof RecommendationsActivity) {
                refmarker += RefMarkerObserver.getRecsItemRefMarker(itemIndex);
            } else if (item.getClickStreamTag() != null) {
                refmarker += item.getClickStreamTag().getTag();
            }
        } else {
            refmarker = refTag;
        }

        final Intent intent = buildDetailsIntent(context, item.getAsin(), refmarker, null, encodedQuery);

        // popup
        final Activity activity = (Activity) context;
        // The context is cast to Activity, so this method needs an Activity context; its launch
        // intent supplies the popup and full-screen flags.
        final Intent activityIntent = activity.getIntent();
        WSAppUtils.modifyIntentForPopup(activityIntent, intent);
        WSAppUtils.modifyIntentForFullScreenWithReturn(activityIntent, intent);

        return intent;
    }

    /**
     * Reads the ASIN from the "asin" query parameter and the refmarker from the URI's ref path
     * segment.
     */
    public static void startDetailsActivity(final Context context, final Uri uri) {
        final String asin = uri.getQueryParameter("asin");
        final String refmarker = getRefFromUri(uri);

        final String encodedQuery = uri.getQuery();
        final Intent intent = buildDetailsIntent(context, asin, refmarker, null, encodedQuery);

        final String marketPlace = ConfigUtils.getString(context, R.string.config_marketplaceName);

        // Hosts ending in the lowercased marketplace name open directly; any other host has its
        // intent passed through CORPFMUtils.wrapIntentIfNotInPfm first.
        if (uri.getHost().endsWith(marketPlace.toLowerCase(Locale.US))) {
            context.startActivity(intent);
        } else {
            final Intent pfmIntent = CORPFMUtils.wrapIntentIfNotInPfm(context, intent);
            context.startActivity(pfmIntent);
        }
    }

    public static void wireUpHourglassJs(final WindowshopWebView webView) {
        // Only on devices where Device.isKso is true does the page get the HourGlassJSInterface,
        // exposed to scripts as "HourGlass".
        if (Device.isKso(webView.getContext())) {
            webView.addJavascriptInterface(new HourGlassJSInterface(webView), "HourGlass");
        }
    }

    public static void pauseUdpAudio(final WindowshopWebView webView) {
        // pause any audio playing on the page
        final String UDP_PAUSE_JS = "javascript:if (typeof window['pause'] === 'function') { pause(); }";
        webView.loadUrl(UDP_PAUSE_JS);
    }

    @Override
    protected String getMetricIdentifier() {
        return "Detail";
    }

    @Override
    public void onWebViewReady(final WindowshopWebView webView) {
        super.onWebViewReady(webView);
        wireUpHourglassJs(webView);
    }

    @Override
    protected String getLaunchUrl() {
        // Builds the URL from the intent this activity was started with.
        return getLaunchUrl(this, super.getIntent());
    }

    public static String getLaunchUrl(final Context ctx, final Intent intent) {
        final String server = WSAppUtils.getMobileServiceUrl(ctx);
        final Uri.Builder uriBuilder = Uri.parse(server).buildUpon();
        uriBuilder.appendPath("udp");
        final String queryParam = intent.getStringExtra("encodedQuery");
        if (!TextUtils.isEmpty(queryParam)) {
            uriBuilder.encodedQuery(queryParam);
        }
        uriBuilder.appendPath(getAsinFromIntent(intent));

        if (WSAppUtils.checkIntentForPopup(intent)) {
            uriBuilder.appendQueryParameter("isShopAnywhere", "1");
        }

        // Refmarker precedence: "ref", then the detail refmarker key, then INTENT_KEY_REFMARKER,
        // and finally the prefix plus "missing", so the segment is never empty.
        String refmarker = intent.getStringExtra("ref");
        if (TextUtils.isEmpty(refmarker)) {
            refmarker = intent.getStringExtra("com.amazon.windowshop.detail.refmarker");
        }
        if (TextUtils.isEmpty(refmarker) && intent.hasExtra(INTENT_KEY_REFMARKER)) {
            final String newrmk = intent.getStringExtra(INTENT_KEY_REFMARKER);
            if (!TextUtils.isEmpty(newrmk)) {
                refmarker = newrmk;
            }
        }
        if (TextUtils.isEmpty(refmarker)) {
            refmarker = UrlLogger.getRefTagPrefix() + "missing";
        }
        // Lowercasing with Locale.US keeps the result the same in every device locale. Uri.encode
        // keeps the whole marker inside one path segment.
        uriBuilder.appendEncodedPath("ref=" + Uri.encode(refmarker.toLowerCase(Locale.US)));

        final String queryParam2 = intent.getStringExtra(INTENT_KEY_QUERYPARAMS);
        addQueryParamsToUrl(uriBuilder, queryParam2);

        // buildDetailsIntent stores a null "tag", so intents from this class fall back to the
        // associates tag, which is added only if non-empty.
        String tag = intent.getStringExtra("tag");
        if (TextUtils.isEmpty(tag)) {
            tag = BuildUtils.getAssociatesTag(ctx);
        }
        if (!TextUtils.isEmpty(tag)) {
            uriBuilder.appendQueryParameter("tag", tag);
        }

        uriBuilder.appendQueryParameter("isKSO", Integer.toString(Device.isKso(ctx) ? 1 : 0));
        uriBuilder.appendQueryParameter("vs", Integer.toString(intent.getBooleanExtra("vs", false) ? 1 : 0));

        final String udpUrl = uriBuilder.build().toString();
        return udpUrl;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the same guarded pause script as pauseUdpAudio, so audio stops whenever the
        // activity pauses.
        getWebView().loadUrl("javascript:if (typeof window['pause'] === 'function') { pause(); }");
    }

    /**
     * Prefers the "asin" extra and falls back to the key buildDetailsIntent writes. It may return
     * null when neither is set.
     */
    private static String getAsinFromIntent(final Intent intent) {
        String asin = intent.getStringExtra("asin");
        if (TextUtils.isEmpty(asin)) {
            asin = intent.getStringExtra("com.amazon.windowshop.refinement.asin");
        }
        return asin;
    }

    /**
     * Strips a leading "ref=" from the ref segment, so "ref=sr_1_2" becomes "sr_1_2". A segment
     * without that prefix is returned unchanged, and a missing segment gives null.
     */
    public static String getRefFromUri(final Uri uri) {
        String refTag = WSNavManager.getRefMarkerSegment(uri);
        if (refTag != null && refTag.startsWith("ref=")) {
            refTag = refTag.substring(4);
        }
        return refTag;
    }

    /**
     * Writes the ASIN and refmarker under the keys getAsinFromIntent and getLaunchUrl read.
     */
    public static Intent buildDetailsIntent(final Context context, final String asin, final String refTag) {
        final Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("com.amazon.windowshop.refinement.asin", asin);
        intent.putExtra("com.amazon.windowshop.detail.refmarker", refTag);
        return intent;
    }

    /**
     * Sets "tag" explicitly to null so getLaunchUrl uses the associates tag. queryParams2 becomes
     * the "encodedQuery" extra that getLaunchUrl sets as the page URL's query.
     */
    public static Intent buildDetailsIntent(final Context context, final String asin, final String refTag, final String queryParams1,
            final String queryParams2) {
        final Intent intent = buildDetailsIntent(context, asin, refTag);
        intent.putExtra("tag", (String) null);
        intent.putExtra("encodedQuery", queryParams2);
        return intent;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes only reach the superclass.
        if (requestCode == REQUEST_CODE_FULL_SCREEN) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
