package com.amazon.mShop.alexa.earcons;

/**
 * The types of Earcon that can be played.
 */
public enum EarconType {

    /**
     * Sound effect begin listening
     *
     */
    LISTENING,

    /**
     * Sound effect during end pointing.
     *
     */
    ENDPOINTING,

    /**
     * Sound effect after cancelling
     *
     */
    CANCEL
}
