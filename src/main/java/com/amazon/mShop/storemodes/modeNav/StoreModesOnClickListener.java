/*
 * A click listener that runs a store mode action and then logs a tap metric for its store config
 * and its component and widget identifiers.
 */
package com.amazon.mShop.storemodes.modeNav;

import android.view.View;

import com.amazon.mShop.storemodes.action.StoreModesAction;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;

public class StoreModesOnClickListener implements View.OnClickListener {

    private StoreModesAction action;
    private String componentIdentifier;
    private StoreConfig storeConfig;
    private String widgetIdentifier;

    public StoreModesOnClickListener(StoreConfig storeConfig, StoreModesAction action, String componentIdentifier, String widgetIdentifier) {
        this.action = action;
        this.componentIdentifier = componentIdentifier;
        this.widgetIdentifier = widgetIdentifier;
        this.storeConfig = storeConfig;
    }

    @Override
    public void onClick(View view) {
        // The action runs before logging, so an exception thrown by execute also skips the metric.
        action.execute();
        StoreModesMetricsLogger.logTapMetrics(storeConfig, componentIdentifier, widgetIdentifier);
    }
}
