/*
 * Fetches the signed-in user's benefit facets from a remote endpoint and caches the result as a
 * PrimeBenefitsInfo. With no account signed in, fetchPrimeBenefits answers at once with an
 * all-false default. Otherwise it builds the facets URL with getPrimeBenefitsUrl, queues an
 * authenticated GET through Volley and later parses the JSON reply with
 * extractPrimeBenefitsInfoFromFacetsResponse. A parsed reply replaces the cached value that
 * getPrimeBenefitsInfo returns, while a parse or request failure only reports onFailure and leaves
 * the previous value in place.
 */
package com.amazon.mShop.prime;

import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.MShopAppContextProvider;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.mash.context.MShopAppContext;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mobile.mash.appcontext.CapabilityManager;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Prime Benefits Service is used to fetch prime benefits and associated information from an
 * Amazon user.
 */
public class PrimeBenefitsServiceImpl implements PrimeBenefitsService {

    private static final String TAG = PrimeBenefitsServiceImpl.class.getSimpleName();

    /**
     * Positional placeholders filled in getPrimeBenefitsUrl: 1 is the marketplace id, 2 the device
     * type, 3 the joined facet IDs; the string is appended to a base URL before formatting.
     */
    private static final String PBS_FACETS_URL_PATH_PARAM = "/benefits/authenticated-customer/facets?m=%1$s&deviceType=%2$s&facetIDs=%3$s";

    // Facet IDs for PrimeBenefits
    private static final String PRIME_FACET = "amzn1.facet.451";
    private static final String BUSINESS_FACET = "amzn1.facet.492";
    private static final String COMPLIMENTARY_BUSINESS_SHIPPING_FACET = "amzn1.facet.439";
    private static final String BUSINESS_PRIME_SHIPPING_FACET = "amzn1.facet.466";
    private static final String PANTRY_FACET = "amzn1.facet.20";

    // The PrimeBenefitsService doesn't really make sense if the user is not authenticated but this needs to
    // be a defensive way to make the system work properly.
    private static final PrimeBenefitsInfo DEFAULT_PB_INFO = new PrimeBenefitsInfo(false, false, false, false, false);

    private static final ImmutableList<String> FACET_IDS = ImmutableList.of(PRIME_FACET, BUSINESS_FACET,
                                                                            BUSINESS_PRIME_SHIPPING_FACET, PANTRY_FACET,
                                                                            COMPLIMENTARY_BUSINESS_SHIPPING_FACET);

    /**
     * References to the listeners built by the most recent fetch; each fetch overwrites them, and
     * they are read only through the test getters below.
     */
    private Response.Listener mResponseListener;
    private Response.ErrorListener mResponseErrorListener;

    /**
     * Starts as the all-false default and changes only after a successful parse or a signed-out
     * fetch; volatile so a value written from a response callback is visible to threads calling
     * getPrimeBenefitsInfo.
     */
    private volatile PrimeBenefitsInfo mPrimeBenefitsInfo = DEFAULT_PB_INFO;

    private final RequestQueue mRequestQueue;
    private final MShopAppContext mMShopAppContext;
    private final LogMetricsUtil mLogMetricsUtil = LogMetricsUtil.getInstance();

    /** Constructor which creates a RequestQueue. */
    public PrimeBenefitsServiceImpl() {
        // Both the queue and the app context are built from the application context obtained
        // through ShopKitProvider, so the ContextService must already be available when this
        // constructor runs.
        mRequestQueue = Volley.newRequestQueue(ShopKitProvider.getService(ContextService.class).getAppContext().getApplicationContext());
        mMShopAppContext = new MShopAppContext(new CapabilityManager(ShopKitProvider.getService(ContextService.class).getAppContext().getApplicationContext()));
    }

    /** Constructor needed to inject a mock queue. */
    protected PrimeBenefitsServiceImpl(final VolleyRequestQueueProvider requestQueueWrapper,
                                       final MShopAppContextProvider mShopAppContextWrapper) {
        // Takes the queue and app context from providers instead of building them, so a test can
        // supply substitutes.
        mRequestQueue = requestQueueWrapper.getRequestQueue();
        mMShopAppContext = mShopAppContextWrapper.getMShopAppContext();
    }

    @Override
    public void fetchPrimeBenefits(@Nonnull final PrimeBenefitsRequestCallback callback) {
        // Signed-out users get the default synchronously, and the cache is reset so the benefits
        // of a previously signed-in account don't linger.
        if (!SSOUtil.hasAmazonAccount()) {
            mPrimeBenefitsInfo = DEFAULT_PB_INFO;
            callback.onSuccess(DEFAULT_PB_INFO);
        } else {
            final String url = getPrimeBenefitsUrl();

            final Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    try {
                        // Parsing happens before the cache is written, so a malformed reply throws
                        // JSONException and skips both the update and onSuccess.
                        PrimeBenefitsInfo benefitsInfo = extractPrimeBenefitsInfoFromFacetsResponse(response);
                        mLogMetricsUtil.logMetrics("nav_pbs_s", AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.UNDEFINED);
                        mPrimeBenefitsInfo = benefitsInfo;
                        callback.onSuccess(benefitsInfo);
                    } catch (final JSONException ex) {
                        Log.e(TAG, "Unable to parse PBS BenefitsResponse as JSONObject", ex);
                        mLogMetricsUtil.logMetrics("nav_pbs_pf", AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.UNDEFINED);
                        callback.onFailure();
                    }
                }
            };

            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    Log.e(TAG, "Exception while fetching PrimeBenefits " + error.getMessage());
                    mLogMetricsUtil.logMetrics("nav_pbs_rf", AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.UNDEFINED);
                    callback.onFailure();
                }
            };

            // Stored before the request is queued so the test getters hand out the listeners of
            // this very request.
            mResponseListener = responseListener;
            mResponseErrorListener = errorListener;

            // Sends no body; the request class adds the bearer token header and turns caching off,
            // so each fetch goes to the network.
            final PrimeBenefitsJsonRequest request = PrimeBenefitsJsonRequest.makePrimeBenefitsJsonRequest(Request.Method.GET, url, null, responseListener, errorListener);
            mRequestQueue.add(request);
        }
    }

    @Override
    public PrimeBenefitsInfo getPrimeBenefitsInfo() {
        return mPrimeBenefitsInfo;
    }

    /**
     * Reads a shape with an array under "benefits" whose entries carry a "type"; the user counts
     * as Prime once any entry has type PRIME_BADGING, and the loop stops there. The other flags
     * are always false here, and a missing array or "type" throws JSONException.
     */
    protected PrimeBenefitsInfo extractPrimeBenefitsInfoFromBenefitsResponse(final JSONObject response) throws JSONException {
        final JSONArray benefits = response.getJSONArray("benefits");
        boolean isPrimeUser = false;

        for (int i = 0; i < benefits.length(); i++) {
            JSONObject benefit = benefits.getJSONObject(i);
            if (benefit.get("type").equals("PRIME_BADGING")) {
                isPrimeUser = true;
                break;
            }
        }

        final PrimeBenefitsInfo primeBenefitsInfo = new PrimeBenefitsInfoBuilder()
                .setIsPrimeUser(isPrimeUser)
                .setIsBusinessUser(false)
                .setIsBusinessPrimeShippingUser(false)
                .setIsPantryEligible(false)
                .setIsComplimentaryBusinessShippingUser(false)
                .build();
        return primeBenefitsInfo;
    }

    protected PrimeBenefitsInfo extractPrimeBenefitsInfoFromFacetsResponse(final JSONObject response) throws JSONException {
        final JSONArray facets = response.getJSONArray("facets");
        boolean isPrimeUser = false;
        boolean isBusinessUser = false;
        boolean isBusinessPrimeShipping = false;
        boolean isPantryEligible = false;
        boolean isComplimentaryBusinessShipping = false;

        // Each entry is matched against the five facet constants: unknown ids are ignored, a
        // repeated id sets the same flag again, and an empty array yields all flags false. An
        // entry without "id" makes get throw JSONException, which the caller treats as a parse
        // failure.
        for (int i = 0; i < facets.length(); i++) {
            final JSONObject benefit = facets.getJSONObject(i);
            final Object id = benefit.get("id");

            // The constant is the receiver of equals, so a non-string id fails to match instead of
            // throwing.
            if (PRIME_FACET.equals(id)) {
                isPrimeUser = true;
            } else if (BUSINESS_FACET.equals(id)) {
                isBusinessUser = true;
            } else if (BUSINESS_PRIME_SHIPPING_FACET.equals(id)) {
                isBusinessPrimeShipping = true;
            } else if (PANTRY_FACET.equals(id)) {
                isPantryEligible = true;
            } else if (COMPLIMENTARY_BUSINESS_SHIPPING_FACET.equals(id)) {
                isComplimentaryBusinessShipping = true;
            }
        }
        // Logged once per parsed response, and only when the business facet is present.
        if (isBusinessUser) {
            mLogMetricsUtil.logMetrics("ab_isbus_true", AppChromeNexusMetricsLogger.MetricType.UNDEFINED, AppChromeNexusMetricsLogger.Category.UNDEFINED);
        }

        final PrimeBenefitsInfo primeBenefitsInfo = new PrimeBenefitsInfoBuilder()
                                                        .setIsPrimeUser(isPrimeUser)
                                                        .setIsBusinessUser(isBusinessUser)
                                                        .setIsBusinessPrimeShippingUser(isBusinessPrimeShipping)
                                                        .setIsPantryEligible(isPantryEligible)
                                                        .setIsComplimentaryBusinessShippingUser(isComplimentaryBusinessShipping)
                                                        .build();
        return primeBenefitsInfo;
    }

    /** Return the response listener in the right form for testing. */
    public Response.Listener<JSONObject> getCurrentVolleyResponseListener() {
        return mResponseListener;
    }

    /** Return the error listener in the right form for testing. */
    public Response.ErrorListener getCurrentVolleyErrorListener() {
       return mResponseErrorListener;
    }

    /** Get the url to query the pbs facets endpoint */
    protected String getPrimeBenefitsUrl() {
        // Marketplace id and base URL are read from ShopKit services on each call, so a
        // marketplace switch changes the URL of the next fetch.
        final String obfuscatedMarketplaceId = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
        final String baseURL = ShopKitProvider.getService(MarketplaceResources.class).getString("com.amazon.mShop.chrome:string/mshop_pbs_endpoint_url");
        final String deviceType = mMShopAppContext.getDeviceDmsDeviceType();
        final String formatString = baseURL + PBS_FACETS_URL_PATH_PARAM;
        // Joins with a percent-encoded comma so the list travels as one query value, giving
        // amzn1.facet.451%2Camzn1.facet.492%2Camzn1.facet.466%2Camzn1.facet.20%2Camzn1.facet.439.
        final String facetIds = Joiner.on("%2C").join(FACET_IDS);
        // Locale.ROOT keeps formatting independent of the device language; the joined IDs are an
        // argument, not part of the format string, so their percent signs are not read as
        // placeholders.
        return String.format(Locale.ROOT, formatString,  obfuscatedMarketplaceId, deviceType, facetIds);
    }
}
