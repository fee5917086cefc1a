package com.amazon.mShop.alexa.metrics.interactionstate;

/**
 * The state of the conversational flow of AlexaInteraction.
 * <p>
 * The states are declared in the order of a voice conversation:
 * INACTIVE -> INGRESSED -> LISTENING_SCREEN_RENDER -> STREAM_AUDIO -> LISTENING_SCREEN_REMOVE ->
 * THINKING_SCREEN_RENDER -> THINKING_SCREEN_REMOVE -> HANDLE_DIRECTIVE ->
 * HANDLE_DIRECTIVE_END -> SS_ANIMATION_START -> SS_ANIMATION_STOP.
 */
public enum AlexaInteractionState {
    /**
     * Declaration order matches the conversation order in the class comment, and values() and
     * ordinal() follow it, so new states belong in sequence rather than at the end.
     */
    INACTIVE("inactive", "ina"),
    INGRESSED("Ingress", "in"),
    LISTENING_SCREEN_RENDER("ListeningScreenDisplay", "lst_shw"),
    STREAM_AUDIO("AlexaClientStart", "alc_st"),
    LISTENING_SCREEN_REMOVE("ListeningScreenRemove","lst_rm"),
    THINKING_SCREEN_RENDER("ThinkingScreenDisplay", "tnk_shw"),
    THINKING_SCREEN_REMOVE("ThinkingScreenRemove", "tnk_rm"),
    HANDLE_DIRECTIVE("DirectiveHandle", "dir"),
    HANDLE_DIRECTIVE_END("DirectiveHandleEnd", "dir_end"),
    /**
     * Unlike the other states, both simple search animation states use unabbreviated ref markers.
     */
    SS_ANIMATION_START("SimpleSearchAnimationStart", "ss_animation_start"),
    SS_ANIMATION_STOP("SimpleSearchAnimationStop", "ss_animation_stop");

    private final String stateName;
    private final String refMarker;

    AlexaInteractionState(String stateName, String refMarker) {
        this.stateName = stateName;
        this.refMarker = refMarker;
    }

    /**
     * @return The string associated with the name of the {@link AlexaInteractionState}.
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * @return The ref marker associated with the {@link AlexaInteractionState}.
     */
    public String getRefMarker() {
        return refMarker;
    }
}
