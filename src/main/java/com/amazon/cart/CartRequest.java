/*
 * Holds the values for one cart count call, which can only be created through the nested Builder.
 * Callers set fields fluently. build() then requires a context, derives the Accept-Language tag
 * from the locale, splits the version string into version and build, and either keeps a given full
 * URL or assembles one from the service URL, marketplace ID and options. Any
 * IllegalArgumentException from these steps becomes a CartException. AAPIHelper later reads the
 * getters to open the connection and set headers.
 */
package com.amazon.cart;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CartRequest {
    private Context mContext;
    private URL mUrl;

    private String mSessionId;
    private String mDeviceId;
    private String mUbid;

    private String mLanguage;
    private String mVersion;
    private String mBuild;
    /**
     * Copied from the builder; it selects the Accept header variant in
     * AAPIHelper.setConnectionHeaders.
     */
    private boolean mIncludeLuxury;

    private CartRequest() {
    }

    public Context getContext() {
        return mContext;
    }

    public URL getUrl() {
        return mUrl;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getUbid() {
        return mUbid;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getBuild() {
        return mBuild;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public boolean isIncludeLuxury() {
        return mIncludeLuxury;
    }

    /**
     * Unset fields stay null or false. Session, device and ubid values are copied as given, even
     * when null, while the context, locale, version string and URL sources are checked in build().
     */
    public static class Builder {
        private String mSessionId;
        private String mDeviceId;
        private String mUbid;
        private Context mContext;

        private String mMarketplaceId;
        private URL mAAPIUrl;
        private Locale mLocale;
        private String mVersionStr;
        private String mServiceUrl;
        private String mCartStoreIdentifier;
        private boolean mIncludeFresh;
        private boolean mIncludeLuxury;

        private Builder() {
        }

        public static Builder instance() {
            return new Builder();
        }

        public Builder context(final Context context) {
            mContext = context;
            return this;
        }

        public CartRequest build()  throws CartException {
            try {
                CartRequest cartRequest = new CartRequest();

                // This throws IllegalArgumentException, which is caught below along with those
                // from the parse methods.
                Preconditions.checkArgument(mContext != null, "Context cannot be null");
                cartRequest.mContext = mContext;

                cartRequest.mSessionId = mSessionId;
                cartRequest.mDeviceId = mDeviceId;

                cartRequest.mUbid = mUbid;

                cartRequest.mIncludeLuxury = mIncludeLuxury;

                // The locale is checked before the version and the URL, so when several inputs are
                // missing, the locale error is the one reported.
                parseLocale(cartRequest);
                parseVersionStr(cartRequest);
                parseUrl(cartRequest);

                return cartRequest;
            } catch (IllegalArgumentException e) {
                throw new CartException("Error building CartRequest with provided parameters", e);
            }
        }

        public void parseUrl(final CartRequest cartRequest) {
            // If mAAPIUrl is set, it is used as is, and the service URL, marketplace ID, cart
            // store, fresh and luxury options are ignored.
            boolean requiredServiceParamsNull = mServiceUrl == null || mMarketplaceId == null;
            Preconditions.checkArgument(!(requiredServiceParamsNull && mAAPIUrl == null),
                    "Must provide either Service URL and Marketplace ID or full AAPI URL");

            // The built URL is kept only in the request, so later build() calls rebuild it from
            // the current service parameters.
            URL url = mAAPIUrl;
            if (url == null) {
                try {
                    // Reaching here means the check above saw both the service URL and the
                    // marketplace ID as non-null. appendEncodedPath adds segments without
                    // escaping, so the marketplace ID and cart store identifier go into the path
                    // exactly as given.
                    Uri.Builder uriBuilder = Uri.parse(mServiceUrl).buildUpon();

                    uriBuilder.appendEncodedPath("marketplaces")
                            .appendEncodedPath(mMarketplaceId);

                    // A cart store identifier switches to the per-cart path and drops the luxury
                    // parameter; the fresh restriction still applies.
                    if (mCartStoreIdentifier != null) {
                        uriBuilder.appendEncodedPath(
                                "cart/carts/{CART_STORE_IDENTIFIER}/count".replace(
                                        "{CART_STORE_IDENTIFIER}", mCartStoreIdentifier));
                    } else {
                        uriBuilder.appendEncodedPath("cart/count");
                        if (mIncludeLuxury) {
                            uriBuilder.appendQueryParameter("additionalCarts",
                                    "LUXURY");
                        }
                    }

                    // mIncludeFresh starts false, so fresh items are excluded unless
                    // includeFresh(true) was called.
                    if (!mIncludeFresh) {
                        uriBuilder.appendQueryParameter("restriction",
                                "EXCLUDE_FRESH");
                    }
                    url = new URL(uriBuilder.build().toString());
                } catch (MalformedURLException e) {
                    // Rethrown as IllegalArgumentException so build() reports it as a
                    // CartException like the other parameter errors.
                    throw new IllegalArgumentException("Could not build AAPI Cart count URL from provided parameters", e);
                }
            }
            cartRequest.mUrl = url;
        }

        public void parseLocale(final CartRequest cartRequest) {
            Preconditions.checkArgument(mLocale != null, "Locale cannot be null");

            // From Lollipop on, toLanguageTag gives a BCP 47 tag. Older versions join language and
            // country by hand: en and US give en-US, and an empty country gives just en.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cartRequest.mLanguage = mLocale.toLanguageTag();
            } else {
                String country = mLocale.getCountry();
                String language = String.format("%s%s", mLocale.getLanguage(),
                        Strings.isNullOrEmpty(country) ? "" : String.format("-%s", country));
                cartRequest.mLanguage = language;
            }
        }

        public void parseVersionStr(final CartRequest cartRequest) {
            Preconditions.checkArgument(mVersionStr != null, "Version string cannot be null");
            Pattern pattern = Pattern.compile("^([0-9]+\\.[0-9]+\\.[0-9]+)\\.([0-9]+)$");
            Matcher matcher = pattern.matcher(mVersionStr);

            if (matcher.matches()) {
                cartRequest.mVersion = matcher.group(1);
                cartRequest.mBuild = matcher.group(2);
            } else {
                throw new IllegalArgumentException("Invalid Version string " + mVersionStr + ". Must be in format W.X.Y.Z00");
            }
        }

        public Builder sessionId(final String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder deviceId(final String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public Builder ubid(final String ubid) {
            mUbid = ubid;
            return this;
        }

        public Builder marketplaceId(final String marketplaceId) {
            mMarketplaceId = marketplaceId;
            return this;
        }

        public Builder locale(final Locale locale) {
            mLocale = locale;
            return this;
        }

        public Builder versionStr(final String versionStr) {
            mVersionStr = versionStr;
            return this;
        }

        public Builder serviceUrl(final String serviceUrl) {
            mServiceUrl = serviceUrl;
            return this;
        }

        public Builder includeFresh(final boolean includeFresh) {
            mIncludeFresh = includeFresh;
            return this;
        }

        public Builder cartStoreIdentifier(final String cartStoreIdentifier) {
            mCartStoreIdentifier = cartStoreIdentifier;
            return this;
        }

        /**
         * Affects both the URL query, but only on the cart/count path, and the Accept header sent
         * by AAPIHelper.
         */
        public Builder includeLuxury(final boolean includeLuxury) {
            mIncludeLuxury = includeLuxury;
            return this;
        }
    }
}
