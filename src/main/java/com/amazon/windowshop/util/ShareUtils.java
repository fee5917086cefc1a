package com.amazon.windowshop.util;

import android.app.Activity;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mobile.mash.api.MASHSocialPlugin;
import com.amazon.windowshop.R;

/**
 * A wrapper around the {@link MASHSocialPlugin} share interface.
 */
public final class ShareUtils {
    /**
     * Listener for events corresponding to the sharing of information with another activity.
     */
    public interface OnShareListener {
    }

    /**
     * Shares the given content.
     *
     * @param activity The activity starting the share
     * @param messagePlain Plain text of the message to share
     * @param subject The subject of the message to share
     * @param imageUrl The image URL
     * @param url The share URL
     */
    public static
            void
            share(final Activity activity, final String messagePlain, final String subject,
                    final String imageUrl, final String url) {
        // Arguments pass through unchanged with no checks, so a null subject or image URL goes
        // straight to the plugin.
        MASHSocialPlugin.share(activity, messagePlain, subject, imageUrl, url);
    }

    /**
     * Shares the product page of the ASIN, under the app's sharing subject.
     *
     * @param activity The activity starting the share
     * @param listener Told of the share's events; may be null
     * @param asin The product to share
     */
    public static void share(final Activity activity, final OnShareListener listener, final String asin) {
        final String subject = activity.getResources().getString(R.string.sharing_subject);
        final String url = CookieBridge.getMShopURL(activity) + "/dp/" + asin;
        share(activity, subject + "\n" + url, subject, null, url);
    }
}
