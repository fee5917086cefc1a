package com.amazon.mShop.adm;

import com.amazon.device.messaging.ADMMessageReceiver;

/**
 * The class to receive ADM messages based on {@link ADMMessageReceiver}.
 * Registered in AndroidManifest.xml.
 */

public class MShopADMBroadcastReceiver extends ADMMessageReceiver {
    public MShopADMBroadcastReceiver() {
        // Hands received ADM intents to MShopADMMessageHandler on devices without
        // ADMMessageHandlerJobBase.
        super(MShopADMMessageHandler.class);
    }
}
