package com.amazon.mShop.alexa.metrics.interactionstate;

/**
 * Represents the possible reasons for when the AlexaInteraction flow has ended.
 */
public enum AlexaInteractionStop {
    /**
     * Each reason carries a readable stop name and a short ref marker. Both are fixed strings, so
     * renaming a constant does not change what the getters return.
     */
    STOPPED_BY_NETWORK("Network", "net"),
    STOPPED_BY_BACKGROUND("Background", "bkg"),
    STOPPED_BY_TIMEOUT("Timeout", "tmt"),
    STOPPED_BY_TEXT_INGRESS("TextIngress", "txt"),
    STOPPED_BY_TOUCH("Touch", "tch"),
    STOPPED_BY_CANCEL_SPEAKING("CancelSpeaking", "cncl_spk"),
    STOPPED_BY_BACK_PRESS("BackPress", "bck_prs");

    private final String stopName;
    private final String refMarker;

    AlexaInteractionStop(String stopName, String refMarker) {
        this.stopName = stopName;
        this.refMarker = refMarker;
    }

    /**
     * @return The string associated with the name of the {@link AlexaInteractionStop}.
     */
    public String getStopName() {
        return stopName;
    }

    /**
     * @return The ref marker associated with the {@link AlexaInteractionStop}.
     */
    public String getRefMarker() {
        return refMarker;
    }
}
