package com.amazon.mShop.alexa.shopping;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * <b>Implementing class for provide access to logic that handles the interop between
 * the Alexa framework and the mShop app for the shopping list feature</b>
 */
@Keep
public class AlexaShoppingServiceImpl implements AlexaShoppingService {

    /**
     * Every method forwards to the controller singleton, so this class holds no state and separate
     * instances behave identically.
     */
    @Override
    public void startActivity(final Context context) {
        AlexaShoppingGNOController.getInstance().startActivity(context);
    }

    @Override
    public String getText() {
        return AlexaShoppingGNOController.getInstance().getText();
    }

    @Override
    public String getRefMarker() {
        return AlexaShoppingGNOController.getInstance().getRefMarker();
    }

    @Override
    public boolean showInGNO() {
        return AlexaShoppingGNOController.getInstance().showInGNO();
    }

    @Override
    public boolean isMigrationEnabled() {
        return AlexaShoppingGNOController.getInstance().isMigrationEnabled();
    }
}
