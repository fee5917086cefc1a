package com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers;

import com.amazon.alexa.mobile.android.devicecontextentities.AlexaShoppingContextEntity;

/**
 * Abstract Handler for the Device Context Entity addition in the Context State
 */
public abstract class ContextEntityHandler {

    /**
     * Condition for the specific Device Context Entity is dependent on the implementation of this method
     * @return whether the current ContextEntityHandler should add its DeviceContextEntity or not
     */
    public abstract Boolean shouldHandle();

    /**
     * Device Context Entity to be handled
     * @return the DeviceContextEntity
     */
    public abstract AlexaShoppingContextEntity prepareDeviceContextEntity();
}
