package com.amazon.mShop.alexa.metrics.interactionstate;

/**
 * Each ingress pairs an ingress type with a ref marker; the two strings are equal for every
 * constant except WAKEWORD_A4A.
 */
public enum AlexaInteractionIngress {
    NOT_INGRESSED("none", "none"),
    WAKEWORD("ww", "ww"),
    TAP_TO_TALK("ttt", "ttt"),
    FAB("fab", "fab"),
    /**
     * Has its own ingress type but reuses the WAKEWORD ref marker, so the ref marker alone cannot
     * tell these two apart.
     */
    WAKEWORD_A4A("ww_a4a", "ww"),
    ONBOARDING("onb", "onb"),
    MIC_SIMPLE_SEARCH("mic_ss", "mic_ss");

    private final String ingressType;
    private final String refMarker;

    AlexaInteractionIngress(String ingressType, String refMarker) {
        this.ingressType = ingressType;
        this.refMarker = refMarker;
    }

    /**
     * @return The string associated with the ingress type of the {@link AlexaInteractionIngress}.
     */
    public String getIngressType() {
        return ingressType;
    }

    /**
     * @return The ref marker associated with the {@link AlexaInteractionIngress}.
     */
    public String getRefMarker() {
        return refMarker;
    }
}
