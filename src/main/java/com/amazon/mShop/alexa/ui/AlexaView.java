package com.amazon.mShop.alexa.ui;

/**
 * The Alexa screens that are built as SSNAP modules.
 */
public enum AlexaView {
    VISUAL_RESPONSE
}
