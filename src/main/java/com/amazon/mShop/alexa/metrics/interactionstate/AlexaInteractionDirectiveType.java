package com.amazon.mShop.alexa.metrics.interactionstate;

/**
 * What a handled directive does in the app: a change of the screen (GUI), and the end of it.
 */
public enum AlexaInteractionDirectiveType {
    GUI,
    GUI_END
}
