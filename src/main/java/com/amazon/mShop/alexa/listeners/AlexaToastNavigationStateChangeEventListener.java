/*
 * Hides the Alexa search filter toast each time the current navigation location changes, so a
 * toast does not stay over a location the user has left; removing navigation locations triggers
 * nothing.
 */
package com.amazon.mShop.alexa.listeners;

import androidx.annotation.Keep;

import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToast;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;

@Keep
/**
 * An Implement of {@link NavigationStateChangeEventListener} to listen on the callback of navigation state changed events
 */
public class AlexaToastNavigationStateChangeEventListener implements NavigationStateChangeEventListener {

    private AlexaSearchFilterToast mAlexaSearchFilterToast = null;

    @Override
    public void onCurrentLocationChanged(final NavigationStateChangeEvent navigationStateChangeEvent) {
        obtainAlexaSearchFilterToast().hideToast();
    }

    /**
     * Left empty: removed navigation locations have no effect on the toast.
     */
    @Override
    public void onNavigationLocationsRemoved(final NavigationLocationsRemovedEvent navigationLocationsRemovedEvent) {

    }

    private AlexaSearchFilterToast obtainAlexaSearchFilterToast() {
        // The toast is looked up from the Alexa component on first use and cached in the field for
        // all later events.
        if (mAlexaSearchFilterToast == null) {
            mAlexaSearchFilterToast = AlexaComponentProvider.getComponent().getAlexaSearchFilterToast();
        }
        return mAlexaSearchFilterToast;
    }

}
