/*
 * Provides the top bar for modal pages in store mode, holding a back button, a cancel button and a
 * title. getView builds the bar lazily from the current store config, but only while the cancel
 * button weblab is on, so it can return null. updateUI runs on each navigation change and decides
 * visibility from the destination's UI parameters. setVisible stores the flag and notifies the
 * publisher, so the chrome layout can re-query isVisible. setTitle has no effect until getView has
 * built the title view.
 */
package com.amazon.mShop.storemodes.modeNav;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.action.StoreModesBackAction;
import com.amazon.mShop.storemodes.action.StoreModesModalCancelAction;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.storemodes.utils.StoreDrawableUtils;
import com.amazon.mShop.storemodes.utils.WeblabUtils;
import com.amazon.mShop.ui.EmberTextView;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.util.Collection;

/**
 * The back button is held through the base controller type, so only refreshButtonColors and
 * setVisibility are used on it.
 */
public class StoreModesModalModeNavController implements BarExtension.TopFixed, UpdateNotificationSource, UIController {
    StoreModesButtonController backButtonController;
    EmberTextView modalTitleTextView;
    StoreModesTextButtonController cancelButtonController;
    private View modeNavModalView;
    private UpdateNotificationSource.Publisher mPublisher;
    /**
     * Written only by setVisible, so every change also reaches the publisher once one is set.
     */
    private boolean isVisible;

    // Store mode
    private StoreConfig currentStoreConfig;

    /**
     * Decides visibility in three ways. A hidden flag always hides the bar. A built bar on a
     * modal-style page is shown with back and cancel updated. Every other case hides it.
     */
    @Override
    public void updateUI(NavigationStateChangeEvent event) {
        NavigationState navigation = event.getFinalNavigationState();
        NavigationLocation location = navigation.getLocation();
        Navigable navigable = location.getNavigable();
        // Only fragment generators carry UI parameters. Any other navigable yields null, which
        // makes isTopNavHidden false.
        Bundle parameters = navigable instanceof FragmentGenerator ? ((UiGenerator) navigable).getParameters() : null;
        boolean isTopNavHidden = parameters != null && parameters.getBoolean("ui.topnav.hidden");

        // The hidden flag wins over the modal style. The bar stays hidden until getView has built
        // the buttons.
        if(isTopNavHidden){
            setVisible(false);
        }
        else if (modeNavModalView != null && UiParams.getStyle(parameters, UiContentStyle.PAGE).equals(UiContentStyle.MODAL)) {
            // setVisible runs before the buttons are adjusted, so listeners are notified first and
            // the button views change afterwards.
            setVisible(true);
            setBackButtonVisibility(event);
            cancelButtonController.setVisibility(View.VISIBLE);
        }else {
            setVisible(false);
        }
    }

    /**
     * Inflates the modal layout and reads the current store config once. It wires back and cancel
     * with listeners tagged by short component and widget identifiers for tap metrics. Styling
     * runs last because it touches both controllers and the title view, which must already exist.
     */
    private void setupModeNavView(Context context) {
        modeNavModalView = View.inflate(context, R.layout.mode_nav_bar_modal, null);
        StoreModesConfigManager storeModesConfigManager =
                StoreModesConfigManager.getInstance();
        currentStoreConfig = storeModesConfigManager.getCurrentStoreConfig();
        StoreModesOnClickListener backClickListener = new StoreModesOnClickListener(currentStoreConfig,
                new StoreModesBackAction(), "mn", "b");
        backButtonController = new StoreModesImageButtonController(
                (ImageView) modeNavModalView.findViewById(R.id.store_modes_modal_back), context.getString(R.string.accessibility_back_btn), false,
                backClickListener);
        StoreModesOnClickListener cancelClickListener = new StoreModesOnClickListener(currentStoreConfig,
                new StoreModesModalCancelAction(), "mn", "mc");
        cancelButtonController = new StoreModesTextButtonController(
                (TextView) modeNavModalView.findViewById(R.id.store_modes_modal_cancel), context.getString(R.string.cancel_button), false,
                cancelClickListener);
        modalTitleTextView = (EmberTextView) modeNavModalView.findViewById(R.id.store_modes_modal_title);
        styleModalModeNavButtons(currentStoreConfig);
    }

    /**
     * Each color comes from a store config key with a fallback: a white background, black icons
     * and cancel text, and the dark default for the title. Cancel text and title read the same
     * key, so they differ only when the key is absent (black versus the dark gray default).
     */
    void styleModalModeNavButtons(StoreConfig storeConfig) {
        int bgColor = StoreConfigUtils.getColorValueForKey("ModalModeNavBackgroundColor",
                storeConfig, Color.WHITE);
        Drawable bgDrawable = StoreDrawableUtils.getDrawableForColor(bgColor);
        modeNavModalView.setBackground(bgDrawable);

        int buttonColor = StoreConfigUtils.getColorValueForKey("ModalModeNavButtonIconColor", storeConfig, Color.BLACK);
        backButtonController.refreshButtonColors(buttonColor);

        int cancelTextColor = StoreConfigUtils.getColorValueForKey("ModalModeNavTextColor", storeConfig, Color.BLACK);
        cancelButtonController.refreshButtonColors(cancelTextColor);

        int textColor = StoreConfigUtils.getColorValueForKey("ModalModeNavTextColor", storeConfig, ModeNavConstants.MODE_NAV_MODAL_TITLE_DEFAULT_COLOR);
        modalTitleTextView.setTextColor(textColor);
    }

    /**
     * Shows back when the stack holding the final location has more than one entry, or when the
     * origin carries the pseudoforward flag. Example: a one-entry stack with no flag hides back,
     * while the same stack with the flag set to true shows it.
     */
    private void setBackButtonVisibility(NavigationStateChangeEvent event) {
        NavigationState finalState = event.getFinalNavigationState();
        Collection<NavigationLocation> fullStack = event.getStateSnapshot().get(finalState.getStackName());
        // getAndRemoveMetadata consumes the flag, so it is written back below. Later updates for
        // the same location then still see it.
        Boolean pseudoForWardMetaData = (Boolean) finalState.getLocation().getNavigationOrigin()
                .getAndRemoveMetadata("pseudoforward");
        boolean isPseudoForward = pseudoForWardMetaData != null ? pseudoForWardMetaData : false;
        if(isPseudoForward) {
            event.getFinalNavigationState()
                    .getLocation()
                    .getNavigationOrigin()
                    .addToMetadata("pseudoforward", true);
        }
        // A null stack hides back even when pseudoforward is set.
        if (fullStack != null && (fullStack.size() > 1 || isPseudoForward)) {
            backButtonController.setVisibility(View.VISIBLE);
        } else {
            backButtonController.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(Context context) {
        // Built at most once. While the weblab is off nothing is created and null is returned, and
        // a later call tries again.
        if (modeNavModalView == null &&  WeblabUtils.isStoreModesCancelButtonEnabled()) {
            setupModeNavView(context);
        }
        return modeNavModalView;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }

    @Override
    public int getHeightInPixels(Resources res) {
        return LayoutParams.WRAP_CONTENT;
    }

    public boolean couldBeHidden() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        isVisible = visible;
        // Before setPublisher has been called, the flag changes without any notification.
        if (mPublisher != null) {
            mPublisher.notifyUpdated();
        }
    }

    @Override
    public void setPublisher(UpdateNotificationSource.Publisher publisher) {
        mPublisher = publisher;
    }

    /**
     * Does nothing until the view exists with the weblab on. A null or empty title hides the title
     * view rather than leaving a blank gap.
     */
    public void setTitle(String title) {
        if (modalTitleTextView != null && WeblabUtils.isStoreModesCancelButtonEnabled()) {
            modalTitleTextView.setText(title);
            int visibility = (TextUtils.isEmpty(title))? View.GONE: View.VISIBLE;
            modalTitleTextView.setVisibility(visibility);
        }
    }
}
