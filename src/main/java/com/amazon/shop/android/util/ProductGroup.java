/*
 * Maps each product-group name to the AppProxy class that handles it and, for three groups, to a
 * URI matcher. getProxy builds a proxy from a group name and falls back to AmazonShopProxy.
 * getProductGroup scans the constants in declaration order for the first matcher that accepts a
 * URI, and getAsinFromUri hands the ASIN lookup to that constant's matcher.
 */
package com.amazon.shop.android.util;

import android.net.Uri;

import com.amazon.shop.android.apps.AmazonAppStoreProxy;
import com.amazon.shop.android.apps.AmazonMp3AlbumProxy;
import com.amazon.shop.android.apps.AmazonMp3SearchProxy;
import com.amazon.shop.android.apps.AmazonShopProxy;
import com.amazon.shop.android.apps.AmazonVideoProxy;
import com.amazon.shop.android.apps.AppProxy;
import com.amazon.shop.android.apps.AudibleProxy;
import com.amazon.shop.android.apps.KindleEbookProxy;
import com.amazon.shop.android.apps.MarketKindleEbookProxy;
import com.amazon.shop.android.apps.NewsstandProxy;

public enum ProductGroup {
    
    mobile_application_display_on_website(AmazonAppStoreProxy.class, new AmazonAppStoreUriMatcher()),
    digital_music_track_display_on_website(AmazonMp3SearchProxy.class, new AmazonMp3SearchUriMatcher()),
    digital_music_album_display_on_website(AmazonMp3AlbumProxy.class, new AmazonMp3AlbumUriMatcher()),
    /**
     * Shares the track proxy but has no matcher, so getProductGroup never returns this constant
     * and getAsinFromUri throws for it.
     */
    digital_music_artist_display_on_website(AmazonMp3SearchProxy.class),
    audible_display_on_website(AudibleProxy.class),
    /**
     * Util.isKindle is evaluated once, when the enum class initializes: a manufacturer of "Amazon"
     * picks KindleEbookProxy, any other picks MarketKindleEbookProxy.
     */
    ebooks_display_on_website(Util.isKindle() ? KindleEbookProxy.class : MarketKindleEbookProxy.class),
    digitaltextfeeds_display_on_website(Util.isKindle() ? NewsstandProxy.class : MarketKindleEbookProxy.class),
    digital_documents_display_on_website(NewsstandProxy.class),
    download_tv_episode_display_on_website(AmazonVideoProxy.class),
    download_tv_season_display_on_website(AmazonVideoProxy.class),
    download_tv_series_display_on_website(AmazonVideoProxy.class),
    download_movie_display_on_website(AmazonVideoProxy.class);


    private final Class<? extends AppProxy> mProxyClass;
    private final AppUriMatcher mUriMatcher;

    private ProductGroup(final Class<? extends AppProxy> productGroupClass) {
        mProxyClass = productGroupClass;
        // A null matcher makes getProductGroup skip this constant and getAsinFromUri throw
        // UnsupportedOperationException.
        mUriMatcher = null; //unsupported uri operations for this instance
    }

    private ProductGroup(final Class<? extends AppProxy> productGroupClass,
        final AppUriMatcher uriMatcher) {
        mProxyClass = productGroupClass;
        mUriMatcher = uriMatcher;
    }
    
    /**
     * @param productGroup this will only process valid ProductGroup enums.
     * @return true if the productGroup corresponds with the audiobook ProductGroup.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    public static boolean isAudiobook(String productGroup) {
        // Compares against the constant's name, so "audible_display_on_website" gives true and any
        // other string, or null, gives false.
        return audible_display_on_website.toString().equals(productGroup);
    }

    public static AppProxy getProxy(String productGroup) {
        AppProxy proxy = null;
        try {
            // An unknown name makes valueOf throw, and a proxy class without an accessible
            // no-argument constructor fails newInstance; both leave proxy null.
            proxy = ProductGroup.valueOf(productGroup).mProxyClass.newInstance();
        } catch (IllegalArgumentException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        
        if (proxy == null) {
            // For example, "books" matches no constant and so gets the general shop proxy.
            proxy = new AmazonShopProxy();
        }

        return proxy;
    }

    public static ProductGroup getProductGroup(Uri uri) {
        if (uri != null) {
            ProductGroup [] values = values();
            for (ProductGroup group : values) {
                // The first constant in declaration order whose matcher accepts the URI wins.
                if (group.mUriMatcher != null && group.mUriMatcher.isDownloadUri(uri)) {
                    return group;
                }
            }
            // No matcher accepted the URI.
            return null;
        } else {
            return null;
        }
    }

    public final String getAsinFromUri(Uri uri) {
        if (mUriMatcher != null) {
            // The matcher throws IllegalArgumentException when the URI does not fit this group's
            // pattern.
            return mUriMatcher.getAsin(uri);
        } else {
            throw new UnsupportedOperationException("This ProductGroup does not support this operation");
        }
    }
}
