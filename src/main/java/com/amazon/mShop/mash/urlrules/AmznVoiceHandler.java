/*
 * Intercepts links to the matched hosts that carry searchtype=voice and starts the voice assistant
 * instead of loading the page. handle reads the ref query parameter and checks that the
 * VoiceAssistantService launcher is available and that the context is an Activity. It then posts
 * the start to the UI thread and claims the request.
 */
package com.amazon.mShop.mash.urlrules;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.collect.ImmutableMap;

import java.util.EnumSet;
import java.util.Map;

public class AmznVoiceHandler extends AbstractHandlerMigrationRoutingRule {

    static final String REF_MARKER_KEY = "ref";
    static final String VOICE_FROM_URL_METRICS_SUB_TYPE = "FromURL";
    /**
     * The matcher requires this query pair; for example ?searchtype=voice&ref=abc matches, and abc
     * becomes the ref marker.
     */
    private static Map<String, String> PARAMS = ImmutableMap.of("searchtype", "voice");
    private static final EnumSet MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);

    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                                                                                                       .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
                                                                                                       .setQueryParameters(PARAMS)
                                                                                                       .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
                                                                                                       .build();

    @Deprecated
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        if(navigationRequest == null) {
            return false;
        }

        Uri uri = navigationRequest.getUri();
        // A null URI gives an empty ref; a URI without a ref parameter gives null from
        // getQueryParameter.
        final String ref = uri != null ? uri.getQueryParameter(REF_MARKER_KEY) : "";

        Context context = navigationRequest.getContext();
        final VoiceAssistantService voiceAssistantService = ShopKitProvider.getService(VoiceAssistantService.class);
        if (voiceAssistantService.isVoiceLauncherAvailable() && context instanceof Activity) {
            final Activity activity = (Activity) context;
            final String refMarker = ref;
            // The voice experience starts later on the UI thread, and true is returned before it
            // runs.
            AndroidPlatform.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only an AmazonActivity has its temporary blank view removed before the voice
                    // experience starts.
                    if (activity instanceof AmazonActivity) {
                        ((AmazonActivity) activity).removeTemporaryBlankView();
                    }
                    // The ref marker read from the link is passed along with the fixed source name
                    // and the FromURL metrics subtype.
                    voiceAssistantService.startVoiceExperience(activity, false, "VoiceUrlIntercept", VOICE_FROM_URL_METRICS_SUB_TYPE,
                                                               refMarker);
                }
            });
            return true;
        } else {
            // With no available launcher or a non-Activity context, the request is declined.
            return false;
        }
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
