/*
 * Builds the default click listeners for the top nav buttons: launching search, toggling the
 * navigation drawer, going home, starting voice and opening the cart. Only AmazonActivity hosts
 * and five button types get a listener; anything else gets null plus a failure ref marker. Each
 * listener holds its activity, runs its navigation (mostly after the drawer closes) and then
 * records a ref marker with the activity's content type and a Nexus click event carrying a
 * per-button item id.
 */
package com.amazon.mShop.skin;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.appbar.AppBarService;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

/**
 * This class act as a factory for the default on click listener in top nav.
 */
public class TopNavDefaultOnClickListenerFactory {
    private static WeakReference<ScopedSearch> mScopedSearch = new WeakReference<>(null);

    /**
     * Generate AppChrome top nav default on click listener.
     * @param type  button type
     * @param activity the AmazonActivity owning the top nav
     * @return the on click listener, null if we cannot support it
     */
    public static View.OnClickListener generateDefaultOnClickListener(SkinConfig.TopNavItemType type, Activity activity) {
        // Stays null for any host that is not an AmazonActivity, which makes the check below
        // return early.
        AmazonActivity amazonActivity = null;
        if (activity instanceof AmazonActivity) {
            amazonActivity = (AmazonActivity) activity;
        }

        // only AmazonActivity hosts are supported
        if (amazonActivity == null) {
            logDefaultTopNavOnClickListenerInitFailed(amazonActivity);
            return null;
        }

        switch (type) {
            case HAMBURGER_BUTTON:
                return generateDefaultBurgerButtonListener(amazonActivity);
            case BRAND_LOGO_BUTTON:
                return generateDefaultBrandLogoButtonListener(amazonActivity);
            case VOICE_BUTTON:
                return generateDefaultVoiceButtonListener(amazonActivity);
            case CART_BUTTON:
                return generateDefaultCartButtonListener(amazonActivity);
            case SEARCH_ICON_BUTTON:
                return generateDefaultSearchIconButtonListener(amazonActivity);
            default:
        }
        // Reached only for types without a case above; the failure is logged with the activity's
        // content type.
        logDefaultTopNavOnClickListenerInitFailed(amazonActivity);
        return null;
    }

    private static View.OnClickListener generateDefaultSearchIconButtonListener(final AmazonActivity activity) {
        // Search is launched from the callback given to closeDrawerAndExecute, with the entry view
        // shown and the initial query selected, and the ref marker is logged after the activity
        // start.
        return view -> activity.closeDrawerAndExecute(true, () -> {
            ActivityUtils.startSearchActivity(activity,
                    new SearchIntentBuilder(activity)
                            .showSearchEntryView(true)
                            .selectInitialQuery(true)
                            .clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag())
                            .build(),
                    new NavigationOrigin(Uri.parse("navOrigin://placeholder")));
            logRefMarkerForTopNavButton(SkinConfig.TopNavItemType.SEARCH_ICON_BUTTON, activity);
        });
    }

    private static View.OnClickListener generateDefaultBurgerButtonListener(AmazonActivity activity) {
        return view -> {
            // Toggles rather than opens, so a second tap closes the drawer again; the marker is
            // logged on both taps.
            activity.getGNODrawer().toggle();
            logRefMarkerForTopNavButton(SkinConfig.TopNavItemType.HAMBURGER_BUTTON, activity);
        };
    }

    private static View.OnClickListener generateDefaultBrandLogoButtonListener(final AmazonActivity activity) {
        return view -> {
            // When the activity refuses a home launch, the tap does nothing and logs nothing.
            if (!activity.canLaunchHomeFromActionBar()) {
                return;
            }
            activity.closeDrawerAndExecute(true, () -> {
                ActivityUtils.startHomeActivity(activity);
                logRefMarkerForTopNavButton(SkinConfig.TopNavItemType.BRAND_LOGO_BUTTON, activity);
            });
        };
    }

    private static View.OnClickListener generateDefaultVoiceButtonListener(AmazonActivity activity) {
        return view -> {
            //Start VA using In-ActionBar VoiceAssistantContext
            ShopKitProvider.getService(VoiceAssistantService.class).startVoice(activity, false, "ActionBar", "InActionBar", "hm_vos_in");
            logRefMarkerForTopNavButton(SkinConfig.TopNavItemType.VOICE_BUTTON, activity);
        };
    }

    private static View.OnClickListener generateDefaultCartButtonListener(AmazonActivity activity) {
        // Looked up once when the listener is built, not on each tap.
        final AppBarService appBarService = ShopKitProvider.getService(AppBarService.class);
        return view -> activity.closeDrawerAndExecute(true, () -> {
            // When the cart subnav app bar is shown, a tap on a screen whose content type is
            // WEB_CART is ignored; otherwise the cart activity starts and the current view is
            // popped, and this branch logs no ref marker.
            if (appBarService.isAppBarPresented(activity, "CartSubnavAppBarProvider")) {
                // Already on the web cart, nothing to do
                if ((activity instanceof ContentTypeProvider) && "WEB_CART".equals(activity.getContentType())) {
                    return;
                }

                ActivityUtils.startCartActivity(activity);
                activity.popView(true, false);
            } else {
                //If Subnav not present on current screen -> start Cart Activity
                ActivityUtils.startCartActivity(activity);
                logRefMarkerForTopNavButton(SkinConfig.TopNavItemType.CART_BUTTON, activity);
            }
        });
    }

    private static void logRefMarkerForTopNavButton(SkinConfig.TopNavItemType buttonType, AmazonActivity activity) {
        // Empty strings act as the "unmapped type" marker: a type with no case leaves both empty
        // and nothing is logged.
        String refMarker = "";
        String itemId = "";
        switch (buttonType) {
            case HAMBURGER_BUTTON:
                refMarker = "nav_c_m";
                itemId = "hamburger";
                break;
            case BRAND_LOGO_BUTTON:
                refMarker = "nav_c_logo";
                itemId = "logo";
                break;
            case VOICE_BUTTON:
                refMarker = "nav_c_v";
                itemId = "voice";
                break;
            case CART_BUTTON:
                refMarker = "nav_c_crt";
                itemId = "cart";
                break;
            case SEARCH_ICON_BUTTON:
                refMarker = "nav_c_sb";
                itemId = "search_button";
                break;
            default:
        }
        if (!StringUtils.isEmpty(refMarker) && !StringUtils.isEmpty(itemId)) {
            // For example, CART_BUTTON logs "nav_c_crt" with the activity's content type, then
            // sends a Nexus click with item id "cart".
            AppChromeMetricsLogger.getInstance().logRefMarker(refMarker, activity.getContentType(), true);
            logNexusItemId(itemId);
        }
    }

    private static void logNexusItemId(String topNavButtonType) {
        // Each click builds a fresh event tagged with the CHROME category and the button's item
        // id.
        AppChromeNexusMetricEvent MetricsEvent = new AppChromeNexusMetricEvent();
        MetricsEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.CHROME.name());
        MetricsEvent.putStringMetric(AppNavEventField.ITEM_ID, topNavButtonType);
        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(MetricsEvent);
    }

    private static void logDefaultTopNavOnClickListenerInitFailed(final AmazonActivity activity) {
        // Stays null when no activity is available, so the failure marker is logged without a
        // content type.
        String contentType = null;
        if (activity != null) {
            contentType = activity.getContentType();
        }
        String refMarker = "nav_c_lst_init_fail";
        AppChromeMetricsLogger.getInstance().logRefMarker(refMarker, contentType, true);
    }
}
