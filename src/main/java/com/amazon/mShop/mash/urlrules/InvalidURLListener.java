package com.amazon.mShop.mash.urlrules;

import com.amazon.mShop.error.LoadingWebResourceError;

/**
 * A web screen told that a page can't be shown: a URL that the app blocks, or an error it can't
 * recover from.
 */
public interface InvalidURLListener {
    void onInvalidURLError(LoadingWebResourceError error);

    /**
     * @param error the code of the error
     */
    void onUnrecoverableError(int error);
}
