package com.amazon.mShop.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.parentalControlsServiceApi.AppType;

/**
 * A concrete implementation for PrimeNow integration.
 * The design follows Singleton pattern.
 */
public class PrimeNowProxy extends FriendAppProxy {
    /**
     * The single instance is created when the class loads, so getInstance needs no locking.
     */
    private static final PrimeNowProxy instance = new PrimeNowProxy();

    private PrimeNowProxy() {
    }

    public static PrimeNowProxy getInstance() {
        return instance;
    }

    /*
     * PrimeNow is always able to start.
     */
    @Override
    public boolean isAbleToStartFriendApp(Context context) {
        return true;
    }

    /*
     * No app update is ever needed.
     */
    @Override
    protected boolean needFriendAppUpdate(Context context) {
        return false;
    }

    @Override
    protected String getPackageName() {
        return "com.amazon.now";
    }

    /*
     * PrimeNow is treated as a web app.
     */
    @Override
    protected AppType getAppType() {
        return AppType.BROWSER;
    }

    /*
     * Not supported; always returns null.
     */
    @Override
    public Intent getIntentForStart(Context context, String referrerId, String customerId) {
        // Callers of this overload always get null. Only the two-argument overload builds an
        // intent.
        return null;
    }

    /*
     * Opens the given url in a viewer such as the browser.
     */
    @Override
    protected Intent getIntentForStart(Context context, String referrerId) {
        // referrerId is parsed as the uri to open, so it must hold a full url rather than a plain
        // id.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(referrerId));
    }

    /*
     * Ref tag for the PrimeNow integration point.
     */
    @Override
    protected String getRefTag() {
        return "PrimeNow";
    }
}
