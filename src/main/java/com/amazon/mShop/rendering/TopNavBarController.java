/*
 * Drives the top navigation bar from navigation events. updateUI reads the parameters bundle of
 * the final navigable, falling back to an empty bundle, to decide whether the bar is hidden, and
 * reports visibility changes to the publisher. When the bar is visible, it refreshes the bar
 * through ChromeUpdater and the presenter, passing the modal and back-button state. getView
 * creates the action bar view together with the storage module, experience service and presenter
 * that updateChrome needs, so getView must run before the first visible update.
 */
package com.amazon.mShop.rendering;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.AnimatedRainbowBackgroundHelper;
import com.amazon.mShop.chrome.ChromeContainerWidgetConfig;
import com.amazon.mShop.chrome.ChromeWidgetType;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.presenter.ConfigurableActionBarPresenter;
import com.amazon.mShop.chrome.actionbar.view.ConfigurableActionBarView;
import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.ChromeExperienceIdentificationServiceImpl;
import com.amazon.mShop.chrome.extensions.ChromeStorageModule;
import com.amazon.mShop.chrome.extensions.ChromeUpdater;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.util.Collection;

/**
 * When the topnav is present, this class will return a bar extension
 * that will create an ActionBarView instance
 */
public class TopNavBarController implements BarExtension.TopFixed, UpdateNotificationSource, UIController {

    /**
     * Created on the first getView call and reused after that.
     */
    private ConfigurableActionBarView mActionBar;
    private boolean mIsVisible;
    private UpdateNotificationSource.Publisher mPublisher;
    /**
     * This field and the two below are set together in createActionBarForCXI and stay null until
     * getView has run.
     */
    private ConfigurableActionBarPresenter actionBarPresenter;
    private ChromeExperienceIdentificationServiceImpl chromeExperienceIdentificationService;
    private ChromeStorageModule chromeStorageModule;

    /**
     * Use the generator's parameters to determine the page's Navigation Style.
     */
    @Override
    public void updateUI(final NavigationStateChangeEvent navigationStateChangeEvent) {

        final Navigable navigable = navigationStateChangeEvent.getFinalNavigationState().getLocation().getNavigable();
        Bundle bundle = null;
        String contentType = null;
        boolean modal;
        boolean hidden;
        boolean showBackButton;

        // Only fragment generators supply a parameters bundle. The content type stays null unless
        // the navigable also provides one.
        if (navigable instanceof FragmentGenerator) {
            bundle = ((UiGenerator) navigable).getParameters();
            if (navigable instanceof ContentTypeProvider) {
                contentType = ((ContentTypeProvider) navigable).getContentType();
            }
        }

        // Fall back to an empty bundle so the default parameter values apply
        if (bundle == null) {
            bundle = new Bundle();
        }

        // A bundle without the "ui.topnav.hidden" key reads false, so the bar is shown by default.
        hidden = shouldBeHidden(bundle);
        setVisible(!hidden);

        // If we're not hidden update the top nav
        if (!hidden) {
            // Hidden pages skip this block, so the presenter is not touched while the bar is
            // hidden.
            modal = shouldBeModal(bundle);
            showBackButton = shouldShowBackButton(navigationStateChangeEvent);
            updateChrome(contentType, modal, showBackButton);
        }
    }

    @Override
    public void setPublisher(UpdateNotificationSource.Publisher publisher) {
        mPublisher = publisher;
    }

    @Override
    public int getHeightInPixels(Resources resources) {
        // Returns the WRAP_CONTENT constant rather than a pixel size, so the bar's height follows
        // its content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View getView(Context context) {
        // The first call casts the context to an Activity and builds the view and presenter. Later
        // calls return the cached view whatever context is passed.
        if (mActionBar == null) {
            // Create a new ActionBar
            mActionBar = createActionBarForCXI((Activity)context);
        }

        return mActionBar;
    }

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Notifies the publisher only when visibility actually changes.
        if (isVisible != mIsVisible) {
            mIsVisible = isVisible;
            mPublisher.notifyUpdated();
        }
    }

    public boolean couldBeHidden() {
        return true;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }

    /*
    * The back button is shown when the stack is unknown, holds more than one location, or the origin
    * was a pseudo-forward navigation. The pseudo-forward flag is put back on the origin after reading it.
    * */
    private boolean shouldShowBackButton(final NavigationStateChangeEvent navigationState) {
        // The snapshot is looked up by the final state's stack name. A stack that is not in the
        // snapshot gives null.
        final Collection<NavigationLocation> deepStack = navigationState.getStateSnapshot()
                .get(navigationState.getFinalNavigationState().getStackName());
        final NavigationOrigin navOrigin = navigationState.getFinalNavigationState().getLocation()
                .getNavigationOrigin();

        Boolean originPseudoForwardState = null;
        if (navOrigin != null) {
            // Reading the flag removes it from the origin.
            originPseudoForwardState = (Boolean) navOrigin.getAndRemoveMetadata("pseudoforward");
        }
        final boolean originIsPseudoForward = originPseudoForwardState != null ? originPseudoForwardState : false;

        // Puts the flag back, so anything reading the origin later still sees the pseudo-forward
        // marker.
        if (originIsPseudoForward) {
            navigationState.getFinalNavigationState().getLocation().getNavigationOrigin().addToMetadata(
                    "pseudoforward", true);
        }

        // Examples: a one-location stack with no flag returns false; a two-location stack returns
        // true; a missing stack returns true.
        return deepStack == null || (deepStack.size() > 1 || originIsPseudoForward);
    }

    /**
     * Whether the page's content style is modal
     */
    private boolean shouldBeModal(Bundle bundle) {
        // The style defaults to PAGE when the bundle has none, so an empty bundle is never modal.
        return UiParams.getStyle(bundle, UiContentStyle.PAGE).equals(UiContentStyle.MODAL);
    }

    private boolean shouldBeHidden(Bundle bundle) {
        return bundle.getBoolean("ui.topnav.hidden");
    }

    /**
     * Update the top nav for the navigation, applying either the modal state or the back button visibility.
     */
    private void updateChrome(final String contentType, final boolean isModal, final boolean showBackButton) {

        // The modal branch calls the presenter after ChromeUpdater, while the other branch calls
        // it before. Keep this order when changing either branch.
        if (isModal) {
           ChromeUpdater.updateTopNavForNavigation(contentType, chromeStorageModule,
                   chromeExperienceIdentificationService, actionBarPresenter);
            actionBarPresenter.updateForModal(showBackButton);
        } else {
            actionBarPresenter.updateBackButtonVisibility(showBackButton);
            ChromeUpdater.updateTopNavForNavigation(contentType, chromeStorageModule,
                    chromeExperienceIdentificationService, actionBarPresenter);
        }

    }

    private ConfigurableActionBarView createActionBarForCXI(final Activity activity) {
        // The presenter config below is read from this storage module.
        chromeStorageModule = new ChromeStorageModule(true);
        this.chromeExperienceIdentificationService = new ChromeExperienceIdentificationServiceImpl();
        final ConfigurableActionBarView normalBarView = (ConfigurableActionBarView) View.inflate(activity,
                R.layout.configurable_action_bar, null);

        // set up the presenter
        final ChromeContainerWidgetConfig config = chromeStorageModule
                .getChromeWidgetConfig("Other")
                .getContainerWidgetConfig(ChromeWidgetType.TOP_NAV);
        // The hosting activity must be an AmazonActivity, or this cast fails.
        this.actionBarPresenter = new ConfigurableActionBarPresenter((AmazonActivity) activity, normalBarView,
              config);

        // To manually set the gradient if enabled.
        AnimatedRainbowBackgroundHelper.setAnimatedGradientBackgroundIfEnabled(activity);

        return normalBarView;
    }
}
