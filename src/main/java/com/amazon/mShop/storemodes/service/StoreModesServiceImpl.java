/*
 * Implements the store modes service by delegating to the StoreModesConfigManager singleton. The
 * URL handlers pass a non-empty URL to the manager's handleURL and treat a returned non-null
 * StoreConfig as a match. The query methods read the manager's current store config. Deep links
 * are first converted to an https URI, and on a match they are passed with the config to
 * StoreCartHandler to open.
 */
package com.amazon.mShop.storemodes.service;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.mShop.storecart.StoreCartHandler;
import com.amazon.mShop.storemodes.StoreModesContextInternal;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.util.WebUtils;

import org.apache.commons.lang3.StringUtils;

public final class StoreModesServiceImpl implements StoreModesService
{
    /**
     * Process a storeModes URL without a start context.
     *
     * @param url The url to process
     */
    public void checkURLForStoreModes(@NonNull final String url)
    {
        // Null or empty URLs skip the lookup entirely, and the config returned by the manager is
        // ignored here.
        if (StringUtils.isNotEmpty(url))
        {
            StoreModesConfigManager.getInstance().handleURL(url, null);
        }
    }

    @Override
    public boolean handleURL(@NonNull final String url, @Nullable final Context startContext)
    {
        final StoreConfig config;

        if(StringUtils.isNotEmpty(url))
        {
            config = StoreModesConfigManager.getInstance().handleURL(url, startContext);
        }
        else
        {
            config = null;
        }

        // Success means only that the manager found a config for the URL; an empty URL yields
        // false without any lookup.
        return config != null;
    }

    
    @Override
    public boolean handleDeepLinkingURL(@NonNull final Uri uri, @NonNull final Context startContext)
    {
        // The lookup uses the https form of the deep link, and the same converted string is what
        // StoreCartHandler later opens.
        if (uri != null)
        {
            //deepLinking, use the uri converted to https to search the storeModes config
            String url = WebUtils.convertToHTTPSUri(uri).toString();

            if (StringUtils.isNotEmpty(url))
            {
                final StoreConfig config = StoreModesConfigManager.getInstance().handleURL(url, startContext);

                // Without a matching config nothing is opened and the method falls through to
                // false.
                if (config != null)
                {
                    //let the store cart handler open the converted url
                    return StoreCartHandler.handle(url, startContext, config);
                }
            }
        }
        return false;
    }

    @Override
    public boolean isStoreModesConfigPresent() {
        return StoreModesConfigManager.getInstance().getCurrentStoreConfig() != null;
    }

    @Override
    public boolean isStoreModesContext(@NonNull final Context context) {
        return context instanceof StoreModesContextInternal;
    }

    @Override
    public boolean isStoreCart(@NonNull final Context context, @NonNull final String url) {
        // Only contexts of the StoreModesContextInternal type can be store carts, and this check
        // runs before any config lookup.
        if (!isStoreModesContext(context)) {
            return false;
        }
        StoreConfig config = StoreModesConfigManager.getInstance().getCurrentStoreConfig();
        if (config == null) {
            return false;
        }
        return StoreConfigUtils.urlMatchStoreCart(url, config);
    }
}
