/*
 * Holds the state of the action-bar logo widget and pushes it to registered views. The constructor
 * records the container's current layout params as the default and builds a click handler that
 * goes home. It then derives layout, image and click behaviour from the given attributes. Unless
 * the attributes supply an image, the logo drawable and its accessibility text are picked from the
 * current user's Prime and business flags, Smile mode and export mode. That pick is redone on user
 * changes and resource refreshes. Logo-specific listeners live in a separate, weakly held set and
 * also receive layout params and content description.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.actionbar.ActionBarUtils;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.extensions.ChromeExtensionSpec;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.smile.SmileHelper;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Contains data state for ChromeWidget Logo Icon.
 *
 */
public class ChromeLogoModel extends ChromeWidgetModel implements UserListener {
    private static final String TAG = ChromeLogoModel.class.getSimpleName();
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout.LayoutParams defaultLayoutParams;
    private String contentDescription;
    private boolean useDefaultImage = true;
    /**
     * Keys of a WeakHashMap-backed set are weak, so a listener held only here can vanish once
     * nothing else references it; callers must keep their own reference.
     */
    private Set<LogoModelListener> logoModelListeners = Collections.newSetFromMap(new WeakHashMap<>());

    public ChromeLogoModel(final AmazonActivity activity, final ViewGroup container,
            final WidgetAttributes newAttributes) {
        super(activity, container, newAttributes);
        // Nothing happens when the activity refuses a home launch from the action bar; otherwise
        // the home start and both metric logs run only after the drawer has closed.
        defaultOnClickListener = (View view) -> {
            if (!activity.canLaunchHomeFromActionBar()) return;
            activity.closeDrawerAndExecute(true, () -> {
                ActivityUtils.startHomeActivity(activity);
                ActionBarUtils.logMetrics(activity, "nav_c_logo", "logo");
                logConfigurableChromeWidgetClick(activity);
            });
        };
        // Captured before updateLayoutParams runs, because both the plain case and the centred
        // copy come from these params; a container whose params are not
        // RelativeLayout.LayoutParams throws ClassCastException here.
        defaultLayoutParams = (RelativeLayout.LayoutParams)container.getLayoutParams();
        // Starting accessibility text; it is replaced by a logo-specific string whenever the
        // default logo is resolved below.
        contentDescription = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/home");
        // Layout is set before the image because updateImageDrawable may resolve the logo and
        // notify listeners right away.
        updateLayoutParams(newAttributes);
        updateImageDrawable(newAttributes);
        updateOnClickListenerIfNeeded(activity, newAttributes);
    }

    /**
     * Resolves the user-based logo for User.getUser() and sets it as the image, without touching
     * useDefaultImage.
     */
    public void updateLogo() {
        updateLogoImageResIdAndContentDescription(User.getUser());
    }

    public void updateLayoutParams(WidgetAttributes newAttributes) {
        // Only an explicit CENTER alignment yields centred params; null attributes, a null
        // alignment or any other value reuse the container's original params object.
        if (newAttributes != null && newAttributes.getHorizontalAlignment() != null &&
                ChromeExtensionSpec.Alignment.CENTER.equals(newAttributes.getHorizontalAlignment())) {
            layoutParams = createCenterAlignmentLayoutParams();
        } else {
            layoutParams = defaultLayoutParams;
        }
    }

    /**
     * Stored and sent to logo listeners at once; base listeners never receive the description.
     */
    public void updateContentDescription(String contentDesc) {
        contentDescription = contentDesc;
        updateListenersWithContentDescription();
    }

    public void updateImageDrawable(WidgetAttributes newAttributes) {
        // With no attributes or no drawable, the user-based logo is used and kept in step on later
        // refreshes; a supplied drawable sets useDefaultImage false so updateResources will not
        // replace it.
        if (newAttributes == null || newAttributes.getImageDrawable() == null) {
            // By default, instead of setting this imageDrawable = attributes.getImageDrawable(),
            // update the right logo image based on user type information
            updateLogo();
            useDefaultImage = true;
        } else {
            // Use the image as necessary.
            imageDrawable = newAttributes.getImageDrawable();
            useDefaultImage = false;
        }
    }

    // by default, update logo icon if it's not overrided
    @Override
    protected void updateResources() {
        super.updateResources();
        // Default logos are re-resolved, which also refreshes the description; a custom image
        // keeps its drawable and only re-sends the current description.
        if (useDefaultImage == true) {
            updateLogoImageResIdAndContentDescription(User.getUser());
        } else {
            updateListenersWithContentDescription();
        }
        // Visibility, background and image go out before layout params, so one refresh re-sends
        // the full logo state.
        updateListeners();
        updateListenersWithLayoutParams();
    }

    @Override
    public void updateWithNewWidgetAttrs(WidgetAttributes newAttributes) {
        // Base attributes are applied first, then click handling, layout and image;
        // updateResources pushes everything, and the following updateListeners sends visibility,
        // background and image a second time.
        super.updateWithNewWidgetAttrs(newAttributes);
        updateOnClickListenerIfNeeded(amazonActivity, newAttributes);
        updateLayoutParams(newAttributes);
        updateImageDrawable(newAttributes);
        updateResources();
        updateListeners();
    }

    @Override
    public void userUpdated(User newUser) {
        updateLogoImageResIdAndContentDescription(newUser);
    }

    @Override
    public void userSignedIn(User signedIn) {
        updateLogoImageResIdAndContentDescription(signedIn);
    }

    @Override
    public void userSignedOut() {
        // A null user makes all four user flags false, so a signed-out user gets the non-Prime
        // logo and description.
        updateLogoImageResIdAndContentDescription(null);
    }

    @Override
    public void addListener(ChromeWidgetModel.Listener listener) {
        // Logo listeners go only into the logo set, so base notifications reach them only through
        // this class's updateListeners; a null listener fails both checks and is ignored.
        if (listener instanceof LogoModelListener) {
            logoModelListeners.add((LogoModelListener)listener);
        } else if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ChromeWidgetModel.Listener listener) {
        if (listener instanceof LogoModelListener) {
            logoModelListeners.remove(listener);
        } else if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    protected void updateListeners() {
        super.updateListeners();
        for (ChromeWidgetModel.Listener listener : logoModelListeners) {
            // One failing listener is logged and skipped without stopping the rest; exceptions in
            // the layout-params and description loops below propagate to the caller.
            try {
                listener.onVisibilityUpdated(visibility);
                listener.onBackgroundUpdated(background);
                listener.onImageDrawableUpdated(imageDrawable);
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "error calling listeners", e);
            }
        }
    }

    public void updateListenersWithLayoutParams() {
        for (LogoModelListener mListener : logoModelListeners) {
            mListener.onLayoutParamsUpdated(layoutParams);
        }
    }

    public void updateListenersWithContentDescription() {
        for (LogoModelListener mListener : logoModelListeners) {
            mListener.onContentDescriptionUpdated(contentDescription);
        }
    }

    /**
     * Looks up the services on every call, then maps the user and marketplace state to one skin
     * resource id and one accessibility string before applying both.
     */
    private void updateLogoImageResIdAndContentDescription(User user) {
        Localization localization = ShopKitProvider.getService(Localization.class);
        MarketplaceResources marketplaceResources = ShopKitProvider.getService(MarketplaceResources.class);
        SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        SkinConfig skinConfig = skinConfigService.getSkinConfig();
        boolean isPrimeUser = (user != null) && user.isPrime();
        boolean isBusinessUser = (user != null) && user.isBusiness();
        boolean isBusinessPrimeShippingUser = (user != null) && user.isBusinessPrimeShipping();
        boolean isComplimentaryBusinessShipping = (user != null) && user.isComplimentaryBusinessShipping();

        // No prime logo in export mode
        boolean isWebView = (localization != null) && (localization.getCurrentMarketplace() != null)
                && EEResolverPublicUtils.isExportMode(localization.getCurrentMarketplace().isInternationalStore());
        // Business users get the Prime logo only with business Prime shipping or complimentary
        // business shipping, and their isPrime flag is ignored; others use isPrime. Example: a
        // business user with only complimentary business shipping shows the Prime logo, while a
        // Prime consumer in export mode does not.
        boolean showPrimeIconInLogo = !isWebView &&
                (isBusinessUser ? (isBusinessPrimeShippingUser || isComplimentaryBusinessShipping) : isPrimeUser);
        String logoResId;
        String regularDescription;

        // Use the smile logo if the user has opted in to Smile
        if (SmileHelper.isSmileModeEnabled()) {
            // Smile mode picks the Smile variants, so the two flags give four combinations, each
            // with its own skin resource id and accessibility string.
            logoResId = showPrimeIconInLogo ? skinConfig.getSmilePrimeLogoResId() : skinConfig.getSmileLogoResId();
            regularDescription = showPrimeIconInLogo
                    ? ResourcesUtils.getMarketplaceSpecificString(
                            "com.amazon.mShop.chrome:string/accessibility_cxi_top_nav_logo_smile_prime")
                    : ResourcesUtils.getMarketplaceSpecificString(
                            "com.amazon.mShop.chrome:string/accessibility_cxi_top_nav_logo_smile");
        } else {
            logoResId = showPrimeIconInLogo ? skinConfig.getPrimeLogoResId() : skinConfig.getLogoResId();
            regularDescription = showPrimeIconInLogo ?
                    ResourcesUtils.getMarketplaceSpecificString(
                            "com.amazon.mShop.chrome:string/accessibility_cxi_top_nav_logo_prime") :
                    ResourcesUtils.getMarketplaceSpecificString(
                            "com.amazon.mShop.chrome:string/accessibility_cxi_top_nav_logo");
        }

        // Load the specified drawable resource
        setImageDrawable(marketplaceResources.getDrawable(logoResId, null));
        // The drawable is set before the description is sent to logo listeners.
        updateContentDescription(regularDescription);
    }

    /**
     * Works on a copy so the shared default params stay unchanged for the non-centred case; the
     * END_OF rule is dropped, so a logo placed after a sibling is centred in its parent instead.
     */
    private RelativeLayout.LayoutParams createCenterAlignmentLayoutParams() {
        RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(defaultLayoutParams);
        temp.removeRule(RelativeLayout.END_OF);
        temp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return temp;
    }

    /**
     * Adds layout-params and content-description callbacks that only this model's logo listener
     * set delivers.
     */
    public interface LogoModelListener extends ChromeWidgetModel.Listener {
        void onLayoutParamsUpdated(RelativeLayout.LayoutParams layoutParams);
        void onContentDescriptionUpdated(String contentDesc);
    }
}
