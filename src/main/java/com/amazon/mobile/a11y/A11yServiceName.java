package com.amazon.mobile.a11y;

/**
 * The accessibility services that the app asks about, each known by the class name of its Android
 * accessibility service.
 */
public enum A11yServiceName {
    TALKBACK("TalkBackService"),
    SELECT_TO_SPEAK("SelectToSpeakService"),
    SWITCH_ACCESS("SwitchAccessService"),
    BRAILLEBACK("BrailleBackService"),
    VOICE_ACCESS("JustSpeakService");

    private final String mServiceClassName;

    A11yServiceName(String serviceClassName) {
        mServiceClassName = serviceClassName;
    }

    /**
     * Whether the given Android service class (fully qualified) is this accessibility service.
     */
    public boolean matches(String serviceClass) {
        return serviceClass != null
                && (serviceClass.equals(mServiceClassName) || serviceClass.endsWith("." + mServiceClassName));
    }
}
