package com.amazon.mShop.chrome.appbar;

import android.content.Context;

/**
 * What a provider knows of the page that it makes an app bar for.
 */
public interface AppBarServiceContext {
    /**
     * @return the page's context (its activity).
     */
    Context getContext();

    /**
     * @return the id of the store that the page belongs to, or null when it names none.
     */
    String getAmazonStoreInfo();
}
