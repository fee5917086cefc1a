package com.amazon.mShop.storemodes.service;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * This is the service interface for StoreModes
 */
public interface StoreModesService
{
    /**
     * Processes a storeModes URL.
     *
     * @param url The url to process
     * @param startContext start context object, may be null.
     * @return True if series of operations were successful, false otherwise.
     */
    boolean handleURL(@NonNull final String url, @Nullable final Context startContext);

    /**
     * Processes a deepLinking url to extract and open storeModes content
     *
     * @param uri the deepLink uri to process
     * @return True if series of operations were successful, false otherwise
     */
    boolean handleDeepLinkingURL(@NonNull final Uri uri, @NonNull final Context startContext);

    /**
     * Determines if store modes config is readily available.
     * 
     * @return True, if store modes config is present, false otherwise.
     */
    boolean isStoreModesConfigPresent();

    /**
     * @return True, if context is a store modes context.
     */
    boolean isStoreModesContext(@NonNull final Context context);

    /**
     * Determines if a given url is of store cart type or not.
     *
     * @return True, if context and url is of store cart type. False otherwise.
     */
    boolean isStoreCart(@NonNull final Context context, @NonNull final String url);
}
