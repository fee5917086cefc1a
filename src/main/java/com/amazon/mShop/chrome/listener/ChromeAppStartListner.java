package com.amazon.mShop.chrome.listener;

import android.app.Application;

import com.amazon.mShop.menu.rdc.service.AppLifecycleManager;
import com.amazon.platform.extension.core.AppStartListener;

/**
 * The chrome.startup plugin's listener on the com.amazon.platform.core.app-start point. It runs
 * in RegistryFactory.initialize, before ShopKit is set up and before any activity exists, and
 * starts the app lifecycle tracking that the chrome listens to (nav menu data, subnav network
 * layer, promo slots): from the first activity on, they hear when the app enters the foreground
 * or the background, and the chrome's app start metrics are logged on the first resume.
 */
public class ChromeAppStartListner implements AppStartListener {

    @Override
    public void onAppStarting(final Application app) {
        // Starting again later (ChromeShopkitModule.initialize) does nothing.
        AppLifecycleManager.getInstance().start();
    }
}
