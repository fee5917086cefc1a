package com.amazon.mShop.alexa.shopping;

import android.content.Context;

/**
 * Provides access to logic that handles the interop between the Alexa framework and the mShop app for the shopping list feature
 */
public interface AlexaShoppingService {

    /**
     * Starts activity to show shopping list.
     * @param context application context
     */
    void startActivity(final Context context);

    /**
     * Gets text to display in GNO entry point for shopping list.
     * @return text to display
     */
    String getText();

    /**
     * Gets reference marker for GNO entry point.
     * @return reference marker for GNO entry point
     */
    String getRefMarker();

    /**
     * Checks if the shopping list entry point is enabled in GNO.
     * @return true, if the entry point is enabled
     */
    boolean showInGNO();

    /**
     * In AlexaShoppingServiceImpl this is true only when the migration weblab returns treatment
     * "T1"; a missing weblab gives false.
     */
    boolean isMigrationEnabled();
}
