package com.amazon.mShop.installReferrer;

/**
 * Receives the store's install referrer, once, after the first start of a fresh install. Listeners
 * are registered on the extension point "com.amazon.mShop.android.install-referrer.events".
 */
public interface InstallReferrerListener {

    /**
     * @param referrerUrl the referrer's query string, e.g. "utm_source=tag-20&utm_medium=web"
     */
    void onInstallReferrerReceived(String referrerUrl);
}
