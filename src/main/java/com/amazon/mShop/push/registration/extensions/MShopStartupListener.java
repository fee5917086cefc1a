/*
 * Hooks into three app startup stages and only forwards each one to the base listener, so startup
 * behaviour is exactly that of AppStartupListener.
 */
package com.amazon.mshop.push.registration.extensions;

import com.amazon.mShop.startup.AppStartupListener;

public class MShopStartupListener extends AppStartupListener {
    @Override
    public void onAppStartedInBackground() {
        super.onAppStartedInBackground();
    }

    @Override
    public void onReadyForUserInteraction() {
        super.onReadyForUserInteraction();
    }

    @Override
    public void onFirstActivityCreated() {
        super.onFirstActivityCreated();
    }
}
