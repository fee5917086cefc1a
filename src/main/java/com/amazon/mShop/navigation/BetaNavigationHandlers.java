/*
 * Builds a read-only table that maps string ids to tap handlers. The handlers open beta-program
 * screens, a feature launched through the SSNAP launch manager, Alexa settings and the beta
 * toggles activity. The constructor looks up the MBP and SSNAP services and fills the table once,
 * and callers read it through the getter. When the MBP service is unavailable, no handlers are
 * registered at all.
 */
package com.amazon.mShop.navigation;

import android.content.Context;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.weblab.MShopChromeBetaTogglesActivity;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * A list of navigation handlers for triggering Beta features.
 */
public final class BetaNavigationHandlers {

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final Map<String, NavigationHandler> mHandlers;

    /**
     * Construct a new instance of {@link BetaNavigationHandlers}.
     */
    @Inject
    public BetaNavigationHandlers() {
        // Only the MBP lookup is allowed to yield null, and that null gates every entry. The SSNAP
        // service is fetched even when the table ends up empty.
        final MBPService mbpService = ShopKitProvider.getServiceOrNull(MBPService.class);
        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);

        // Without MBP the table stays empty, so the glimpse, Alexa and toggle handlers are left
        // out too, even though they do not use MBP.
        if (mbpService == null) {
            mHandlers = Collections.emptyMap();
            return;
        }
        final Map<String, NavigationHandler> handlers = new HashMap<>();
        // Each anonymous handler captures the service locals, so they are resolved at construction
        // time rather than at tap time.
        handlers.put("beta-feedback", new NavigationHandler() {
            @Override
            public void handleTap(final Context context) {
                mbpService.getActivityLauncher().launchSelectFeedbackItemActivity(context);
            }
        });
        handlers.put("beta-update", new NavigationHandler() {
            @Override
            public void handleTap(final Context context) {
                mbpService.getActivityLauncher().launchUpdateActivity(context);
            }
        });
        handlers.put("beta-intro", new NavigationHandler() {
            @Override
            public void handleTap(final Context context) {
                mbpService.getActivityLauncher().launchIntroPageActivity(context);
            }
        });
        handlers.put("beta-settings", new NavigationHandler() {
            @Override
            public void handleTap(final Context context) {
                mbpService.getActivityLauncher().launchBetaSettingsActivity(context);
            }
        });
        handlers.put("glimpse", new NavigationHandler() {
            @Override
            public void handleTap(final Context context) {
                ssnapService.getLaunchManager().launchFeature(context, "glimpse", "glimpse", null);
            }
        });
        handlers.put("alexa-settings", new NavigationHandler() {
            @Override
            public void handleTap(final Context context) {
                ActivityUtils.startAlexaSettings(context);
            }
        });
        handlers.put("beta-features-toggle", new NavigationHandler() {
            @Override
            public void handleTap(final Context context) {
                context.startActivity(ActivityUtils.getStartActivityIntent(context, MShopChromeBetaTogglesActivity.class, -1));
            }
        });
        // Wrapped read-only so that callers of the getter cannot add or replace handlers.
        mHandlers = Collections.unmodifiableMap(handlers);
    }

    /**
     * @return A map of navigation handlers, keyed by their NavigationHandler id.
     */
    public Map<String, NavigationHandler> getNavigationHandlers() {
        // Returns the same map on every call, not a copy; it rejects writes whether it is empty or
        // populated.
        return mHandlers;
    }
}
