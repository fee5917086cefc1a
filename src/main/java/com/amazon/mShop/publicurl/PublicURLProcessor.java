package com.amazon.mShop.publicurl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Opens the screen of a public URL (deep link), such as com.amazon.mobile.shopping://www.amazon.de/cart
 * or https://www.amazon.com/dp/B00X. A link whose host names another marketplace than the app's, or
 * whose "language" another language, makes the app switch first.
 */
public abstract class PublicURLProcessor {
    /** Query parameter that names the link's origin, e.g. "notification" for a push notification. */
    static final String ORIGIN_PARAMETER = "origin";

    @Inject
    Localization mLocalization;

    /** The link. */
    protected final Uri mUri;
    /** The link's host, or null for a link without one. */
    protected final String mHost;
    /** The link's query parameters (the first value of each). */
    protected final Map<String, String> mParams;
    /** The obfuscated id of the link's marketplace, or null if its host names none. */
    protected String mMarketplaceId;
    /** The language that the link asks for, if its marketplace supports it. */
    protected Locale mLocale;

    private String mRefmarker;

    public PublicURLProcessor(Uri uri) {
        mUri = uri;
        mHost = uri == null ? null : uri.getHost();
        mParams = new HashMap<String, String>();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                mParams.put(name, uri.getQueryParameter(name));
            }
        }
        mRefmarker = mParams.get("ref");
    }

    protected Localization getLocalization() {
        if (mLocalization == null) {
            mLocalization = ShopKitProvider.getService(Localization.class);
        }
        return mLocalization;
    }

    /**
     * Opens the link's screen.
     *
     * @throws PublicURLProcessException when the link can't be opened as it is
     */
    public void process(Context context) throws PublicURLProcessException {
        process(context, (Uri) null);
    }

    /**
     * @param referrer the page or app that opened the link, or null
     */
    public void process(Context context, Uri referrer) throws PublicURLProcessException {
        checkFeatureAvailability();
        checkMarketplace();
        doProcess(context, referrer);
    }

    /**
     * @throws PublicURLProcessException if the link's feature isn't available in this app; all are by default
     */
    protected void checkFeatureAvailability() throws PublicURLProcessException {
    }

    /**
     * @param refMarker the refmarker that the router read from the link
     */
    public void process(Context context, String refMarker, Uri referrer) throws PublicURLProcessException {
        if (!TextUtils.isEmpty(refMarker)) {
            mRefmarker = refMarker;
        }
        process(context, referrer);
    }

    /**
     * Opens the screen. Processors that don't care about the referrer implement
     * {@link #doProcess(Context)} instead.
     */
    protected void doProcess(Context context, Uri referrer) throws PublicURLProcessException {
        doProcess(context);
    }

    protected void doProcess(Context context) throws PublicURLProcessException {
        throw new PublicURLProcessException(PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_PATH);
    }

    /**
     * @return the name of the link's kind in the metrics, e.g. "CART"
     */
    public abstract String getMetricIdentity();

    /**
     * Makes sure that the app shows the link's marketplace and language.
     *
     * @throws MarketplaceOrLocaleMismatchException if the app must switch first
     * @throws PublicURLProcessException if the link's host is no marketplace of the app
     */
    protected void checkMarketplace() throws PublicURLProcessException {
        if (TextUtils.isEmpty(mHost) || !WebUtils.isSupportedAmazonHost(mUri)) {
            return;
        }
        final Marketplace marketplace;
        try {
            marketplace = getLocalization().getMarketplaceForUri(WebUtils.convertToHTTPSUri(mUri));
        } catch (MarketplaceNotFoundException e) {
            throw new PublicURLProcessException(PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_HOSTNAME);
        }
        if (marketplace == null) {
            throw new PublicURLProcessException(PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_ERROR_HOSTNAME);
        }
        mMarketplaceId = marketplace.getObfuscatedId();
        setLocaleIfSupported(marketplace, mParams.get("language"));
        final Marketplace current = getLocalization().getCurrentMarketplace();
        if (!mMarketplaceId.equals(current.getObfuscatedId())
                || isLocaleSwitchRequired(mLocale, getLocalization().getCurrentApplicationLocale())) {
            throw new MarketplaceOrLocaleMismatchException(mMarketplaceId, mLocale,
                    isInternationalShoppingMode());
        }
    }

    /**
     * Takes the language if the marketplace supports it; otherwise the link asks for none.
     *
     * @param language a language tag such as "de_DE" or "en-GB"
     */
    protected void setLocaleIfSupported(Marketplace marketplace, String language) {
        mLocale = null;
        if (marketplace == null || TextUtils.isEmpty(language)) {
            return;
        }
        final Locale requested = Locale.forLanguageTag(language.replace('_', '-'));
        final Set<Locale> supported = isInternationalShoppingMode()
                ? marketplace.getAisSupportedLocales() : marketplace.getSupportedLocales();
        if (supported != null && supported.contains(requested)) {
            mLocale = requested;
        }
    }

    /**
     * @return true if the link asks for another language than the app shows
     */
    protected static boolean isLocaleSwitchRequired(Locale requested, Locale current) {
        return requested != null && !requested.equals(current);
    }

    /** Whether the link opens the international shopping store. */
    protected boolean isInternationalShoppingMode() {
        return false;
    }

    public String getMarketplaceId() {
        return mMarketplaceId;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public Uri getUri() {
        return mUri;
    }

    protected String getHost() {
        return mHost;
    }

    /** @return the link's query parameters */
    protected Map<String, String> getParams() {
        return mParams;
    }

    /** @return the segments of the link's path, e.g. ["customer-preferences", "switch"] */
    protected List<String> getPathParams() {
        return mUri == null ? new ArrayList<String>() : new ArrayList<String>(mUri.getPathSegments());
    }

    protected String getRefmarker() {
        return mRefmarker;
    }

    /** @return where the link came from (a click stream origin such as "notification"), or null */
    protected String getOrigin() {
        return mParams.get(ORIGIN_PARAMETER);
    }
}
