/*
 * Exposes host-side services to modes code through one callback contract. It covers leaving visual
 * search, cart and wish list navigation, modes menu placement, fragment bookkeeping, and queries
 * about the current mode. Most of the remaining members are getters that hand out shared
 * collaborators, such as presenters, listeners, the camera fragment and the config and feature
 * providers. Holding one reference to this interface therefore gives a component access to the
 * rest of the modes graph.
 */
package com.amazon.vsearch.modes.listeners;

import android.support.v4.app.Fragment;
import android.view.View;

import com.a9.cameralibrary.A9CameraFragmentT1;
import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.authenticity.AuthCodeInteractor;
import com.amazon.vsearch.modes.dialog.ModesCommonDialogPresenter;
import com.amazon.vsearch.modes.krakenn.card.CardDrawerPresenter;
import com.amazon.vsearch.modes.listeners.creditcard.CreditCardResultsListener;
import com.amazon.vsearch.modes.listeners.giftcard.GiftCardResultsListener;
import com.amazon.vsearch.modes.listeners.metrics.creditcard.CreditCardMetricsListener;
import com.amazon.vsearch.modes.listeners.metrics.giftcard.GiftCardMetricsListener;
import com.amazon.vsearch.modes.mshop.MShopDependencyWrapper;
import com.amazon.vsearch.modes.results.ResultsView;
import com.amazon.vsearch.modes.results.reactnative.ReactNativeResponseHelper;
import com.amazon.vsearch.modes.results.reactnative.SsnapUpdateListener;
import com.amazon.vsearch.modes.ui.ModesHeaderView;
import com.amazon.vsearch.modes.v2.PagerActionListener;

public interface ModesCommonListeners {

    void exitVisualSearch();

    void isBackToTopVisible(boolean isSearchLink);

    void setBackToTopClickListener(View.OnClickListener clickListener);

    Fragment getStyleSnapFragment(ReactNativeResponseHelper reactNativeResponseHelper);

    /**
     * Takes the new menu position y. The flag says whether back-to-top visibility should be
     * rechecked; animateModesMenuPosition below is the animated form with an explicit show flag.
     */
    void updateModesMenuPosition(float y, boolean checkForBackToTopVisibility);

    void animateModesMenuPosition(float y, boolean showBackToTop);

    /**
     * Fragments are reported by a string tag, and onDestroyFragment takes only that tag, so the
     * tag is the key that pairs the create and destroy calls.
     */
    void onCreateFragment(String tag, Fragment fragment);

    void onDestroyFragment(String tag);

    Fragment getCurrentFragment();

    boolean isHelpFragmentVisible();

    void handleBackFromStyleFragment();

    void successfulScanResult();

    TriggerVLADListener getTriggerVLADListener();

    boolean isCurrentStyle();

    /**
     * The page number is a boxed Integer, so callers may pass null here and in the collapsed
     * callback.
     */
    void styleSnapDrawerExpanded(Integer ssnapPageNumber);

    void styleSnapDrawerCollapsed(Integer ssnapPageNumber);

    int getCartCount();

    void goToCart();

    String getMarketPlaceID();

    boolean isUserLoggedIn();

    DeepLinkingListener getDeepLinkingListener();

    void styleSnapInitialSaveWishList();

    GiftCardMetricsListener getGiftCardMetricsListener();

    CreditCardMetricsListener getCreditCardMetricsListener();

    GiftCardResultsListener getGiftCardResultsListener();

    CreditCardResultsListener getCreditCardResultsListener();

    void showWishList();

    boolean isCurrentModeBarcodeScanner();

    boolean isCurrentModeCameraSearch();

    ModesCommonDialogPresenter getModesCommonDialogPresenter();

    void stopScanning();

    /**
     * Returns a boxed Boolean, so a caller that unboxes the result must be ready for null.
     */
    Boolean isInternationalStore();

    boolean isDisableAnimationChecked();

    /**
     * Pairs with unregisterSsnapUpdateListener; the same listener instance is passed to both
     * calls.
     */
    void registerSsnapUpdateListener(SsnapUpdateListener listener);

    void unregisterSsnapUpdateListener(SsnapUpdateListener listener);

    ModesManager getModesManager();

    ResultsView getResultsView();

    CameraFrameProvider getCameraFrameProvider();

    ModesHeaderView getModesHeaderView();

    CardDrawerPresenter getCardPresenter();

    PagerActionListener getPagerActionListener();

    ScanStateListener getScanStateListener();

    TimerBasedFailureListener getTimerBasedFailureListener();

    AuthCodeInteractor getAuthCodeInteractor();

    ResultsPresenter getResultsPresenter();

    MShopDependencyWrapper getMShopDependencyWrapper();

    ConfigProvider getConfigProvider();

    A9CameraFragmentT1 getCameraFragment();

    /**
     * Gives access to the FeaturesProvider flag set, so components holding this interface can
     * check feature switches without a separate reference.
     */
    FeaturesProvider getFeaturesProvider();
}
