/*
 * Dismisses the visual response when the app's current navigation location changes. subscribe and
 * unsubscribe add and remove this object on the shared AlexaNavigationListener instance. The
 * interactor is held weakly and set separately, so events arriving after it is gone do nothing.
 * Location updates and removals are ignored.
 */
package com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse;

import com.amazon.mShop.alexa.listeners.AlexaNavigationListener;
import com.amazon.platform.navigation.api.state.NavigationLocationUpdateEvent;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;

import java.lang.ref.WeakReference;
import java.util.Optional;

public class VisualResponseNavigationListener
        implements VisualResponseContract.NavigationListener,
                VisualResponseContract.BuildableNavigationListener,
                NavigationStateChangeEventListener {
    private WeakReference<VisualResponseContract.Interactor> mInteractor;

    @Override
    public void setInteractor(VisualResponseContract.Interactor interactor) {
        mInteractor = new WeakReference<>(interactor);
    }

    @Override
    public void subscribe() {
        AlexaNavigationListener.getInstance().addListener(this);
    }

    @Override
    public void unsubscribe() {
        AlexaNavigationListener.getInstance().removeListener(this);
    }

    @Override
    public void onCurrentLocationChanged(NavigationStateChangeEvent event) {
        // Any current-location change dismisses with reason NAVIGATION. The metrics recorder
        // counts this as VR_DISMISS_BY_NAVIGATION.
        getInteractor()
                .ifPresent(
                        interactor ->
                                interactor.dismiss(VisualResponseContract.DismissalReason.NAVIGATION));
    }

    @Override
    public void onNavigationLocationUpdated(NavigationLocationUpdateEvent event) {}

    @Override
    public void onNavigationLocationsRemoved(NavigationLocationsRemovedEvent event) {}

    protected Optional<VisualResponseContract.Interactor> getInteractor() {
        // Empty both before setInteractor is called and after the interactor has been collected.
        return Optional.ofNullable(mInteractor != null ? mInteractor.get() : null);
    }
}
