/*
 * Fetches glow data for the current page and store, then chooses whether to show it in the bar
 * view or as an icon in the chrome action bar. fetchData starts a GlowDataFetcher with this
 * controller as its listener. setGlowViewModel stores the model and forwards it to the bar view.
 * onPostDataFetch checks whether the page is eligible and picks the path. The first icon-path
 * fetch creates the icon; later ones show a short toast with the delivery address.
 */
package com.amazon.mShop.packard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.packard.model.GlowViewModel;
import com.amazon.mShop.packard.util.AisContextHandler;
import com.amazon.mShop.packard.util.ArcusConfigManager;
import com.amazon.mShop.packard.util.GlowDataFetcher;
import com.amazon.mShop.packard.util.PackardUtils;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;

/**
 * GlowViewController is responsible for retrieving data for GlowBar view,
 * maintaining a model of this data and
 * passing it to this view for display.
 */
public class GlowViewController implements GlowDataFetcherListener {
    private Context context;
    private GlowViewModel glowViewModel;
    private GlowBarView barView;
    private GlowIconView iconView;
    private String store;

    public GlowViewController(GlowBarView glowBarView) {
        barView = glowBarView;
        // Context and store are read once from the bar view when the controller is built.
        context = barView.getAppBarServiceContext();
        store = barView.getStore();
    }
    /**
     * Each call builds a new fetcher from the current page type, URL and transition state.
     */
    public void fetchData() {
        String pageType = PackardUtils.getPageType(context);
        GlowDataFetcher dataFetcher = new GlowDataFetcher(this, pageType, store,
                PackardUtils.getURL(context), AisContextHandler.getInstance().getAisTransitionState());
        dataFetcher.execute();
    }

    /**
     * Called when the visibility of the hosting bar view is changed.
     * Re-attaches this controller to the glow icon when the bar view becomes visible
     * and forwards the visibility to the icon.
     * @param barViewVisible true if hosting bar view is visible
     */
    public void onBarViewVisibilityChanged(boolean barViewVisible) {
        // Does nothing until both a model and an icon exist.
        if (glowViewModel != null && iconView != null) {
            if (barViewVisible) {
                /*
                 * In case the controller is entirely re-initialized,
                 * this keeps it synced with the widget.
                 */
                iconView.setViewController(this);
            }
            iconView.setVisibility(barViewVisible, this);
        }
    }

    private void onBarViewPostDataFetch() {
        if (barView != null) {
            barView.onPostDataFetch();
        }
    }

    /**
     * The first call creates and attaches the icon, and later calls toast the address. The icon's
     * own post-fetch step runs only if creation returned an icon.
     */
    private void onIconViewPostDataFetch() {
        if (iconView == null) {
            showGlowIcon();
        } else {
            showAddressToast();
        }
        if (iconView != null) {
            iconView.onPostDataFetch();
        }
    }

    private void showAddressToast() {
        Toast glowIconToast = Toast.makeText(context, getAddressToastText(), Toast.LENGTH_SHORT);
        glowIconToast.show();
    }

    private void showGlowIcon() {
        ChromeActionBarManager chromeActionBarManager = ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
        // Casts the context to Activity, so this path needs the bar view to supply an Activity
        // context.
        iconView = (GlowIconView) chromeActionBarManager.addActionBarGlowIcon(chromeActionBarManager.provideActionBar((Activity) context));
        if (iconView != null) {
            iconView.setViewController(this);
        }
    }

    private String getAddressToastText() {
        String addressText1 = "";
        String addressText2 = "";
        if (glowViewModel == null) {
            return "";
        }
        if (glowViewModel.getDeliveryLine1() != null) {
            addressText1 = glowViewModel.getDeliveryLine1();
        }
        if (glowViewModel.getDeliveryLine2() != null) {
            addressText2 = glowViewModel.getDeliveryLine2();
        }
        // The short line wins when it is non-empty. Otherwise the two lines are joined with a
        // space, and a null line counts as empty. For example, null and "B" give " B".
        return TextUtils.isEmpty(glowViewModel.getDeliveryShortLine()) ? addressText1 + " " + addressText2 : glowViewModel.getDeliveryShortLine();
    }

    private boolean isGlowWhitelistedForPage() {
        if (glowViewModel != null && glowViewModel.getGlowShouldBeVisible()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isGlowWhitelistedInArcus() {
        boolean whiteListedArcusPage = ArcusConfigManager.getInstance().showOnPage(context);
        return whiteListedArcusPage;
    }

    private boolean isGlowNotBlacklistedForPage() {
        return glowViewModel != null && !glowViewModel.isBlacklistedPage();
    }

    private boolean isGlowTopNavEnabled() {
        // Only the treatment named T2 enables the top-nav icon path.
        return "T2".equalsIgnoreCase(Weblabs.getWeblab(R.id.APPX_ANDROID_GLOW_TOPNAV).triggerAndGetTreatment());
    }

    private boolean isPageTypeWhitelistedForGlowTopNav() {
        // Compares with the upper-cased "GATEWAY", so a page type in any other case does not
        // match.
        return PackardUtils.getPageType(context).equals("Gateway".toUpperCase());
    }

    private boolean isChromeActionBarEnabled() {
        return ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager().isEnabled();
    }

    @Override
    public void setGlowViewModel(GlowViewModel viewModel) {
        glowViewModel = viewModel;
        if (barView != null) {
            barView.setGlowViewModel(viewModel);
        }
    }

    @Override
    public void onPostDataFetch() {
        // Shown when the model marks glow visible, or when the remote config allows the page and
        // the model does not block it.
        if (glowViewModel != null &&
                ((isGlowWhitelistedForPage()) ||
                        ((isGlowWhitelistedInArcus() && (isGlowNotBlacklistedForPage()))))) {
            // The icon path needs all three conditions; any one failing sends the data to the bar
            // view.
            if (isChromeActionBarEnabled() && isGlowTopNavEnabled() && isPageTypeWhitelistedForGlowTopNav()) {
                onIconViewPostDataFetch();
            } else {
                onBarViewPostDataFetch();
            }
        }
    }
}
