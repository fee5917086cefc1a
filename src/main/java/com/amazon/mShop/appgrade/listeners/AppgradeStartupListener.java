/*
 * Hooks the startup readiness callback: once the app is ready for user interaction, it logs and,
 * unless the kill switch is on, resolves the object from CompositionRoot and runs execute on it.
 */
package com.amazon.mShop.appgrade.listeners;

import com.amazon.mShop.appgrade.infrastructure.CompositionRoot;
import com.amazon.mShop.appgrade.infrastructure.KillSwitchLever;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.util.DebugUtil;

public class AppgradeStartupListener extends AppStartupListener {

    private static final String TAG = AppgradeStartupListener.class.getSimpleName();

    private final KillSwitchLever killSwitchLever = new KillSwitchLever(AndroidPlatform.getInstance().getApplicationContext());

    @Override
    public void onReadyForUserInteraction() {
        DebugUtil.Log.i(TAG, "onReadyForUserInteraction()");

        // The log line above is written even when the kill switch stops the work.
        if (killSwitchLever.isOn())
            return;

        CompositionRoot compositionRoot = CompositionRoot.getInstance();
        compositionRoot.resolve().execute();
    }
}
