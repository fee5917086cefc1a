/*
 * Starts the voice shopping experience from a link. handleAmznVoiceLink checks whether a link is
 * the fixed launch address and starts voice through VoiceIngressHelper. handleVoiceDeepLink starts
 * it directly through VoiceLauncher. Both tag the start with the same source, sub type and ref
 * marker.
 */
package com.amazon.mShop.voice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class VoiceUtils {

    private static final String AMAZON_VOICE_SHOPPING_ASSISTANT_URL_SCHEME = "https";
    private static final String AMAZON_VOICE_SHOPPING_ASSISTANT_URL_LAUNCH = "www.amazon.com/ss/mobile/services/voice/start";

    private static final String VOICE_FROM_URL_REFMARKER = "vos_from_url";
    private static final String VOICE_FROM_URL_METRICS_SUB_TYPE = "FromURL";

    /**
     * Starts voice if the link is the voice shopping assistant launch URL
     *
     * @param context
     * @param link
     * @return if the link was handled
     */
    public static final boolean handleAmznVoiceLink(Context context, String link) {
        boolean handled = false;

        // An empty link, or voice being unavailable, returns false without parsing.
        if (!TextUtils.isEmpty(link) && VoiceLauncher.isAvailable()) {
            Uri uri = null;
            try {
                uri = Uri.parse(link);
            } catch(Exception e) {
                // A parse failure is treated as an unhandled link.
                return handled;
            }

            if (uri != null) {
                String scheme = uri.getScheme();
                if (AMAZON_VOICE_SHOPPING_ASSISTANT_URL_SCHEME.equalsIgnoreCase(scheme)) {
                    // the launch URL is made of host and path
                    String host = uri.getHost() + uri.getPath();
                    if (AMAZON_VOICE_SHOPPING_ASSISTANT_URL_LAUNCH.equalsIgnoreCase(host)) {
                        // Only an Activity can start voice here; any other context returns false.
                        if (context instanceof Activity) {
                            VoiceIngressHelper.startVoice((Activity)context,
                                                          false,
                                                          "GatewayMShop",
                                                          VOICE_FROM_URL_METRICS_SUB_TYPE,
                                                          VOICE_FROM_URL_REFMARKER);
                            handled = true;
                        }
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Voice Deep Link handler helper.
     *
     * @param context
     */
    public static void handleVoiceDeepLink(Context context) {
        // The context must be an Activity; any other type fails the cast with ClassCastException.
        VoiceLauncher.startVoiceExperience((Activity) context,
                                           false,
                                           "GatewayMShop",
                                           VOICE_FROM_URL_METRICS_SUB_TYPE,
                                           VOICE_FROM_URL_REFMARKER);
    }
}
