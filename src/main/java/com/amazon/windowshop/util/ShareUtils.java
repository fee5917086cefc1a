package com.amazon.windowshop.util;

import android.app.Activity;

import com.amazon.mobile.mash.api.MASHSocialPlugin;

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
}
