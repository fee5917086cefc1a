/*
 * Integer drawable resource ids for voice and microphone images, one per constant; the six values
 * are consecutive from vs_iss_voice to vs_mic_btn_selector.
 */
package com.amazon.shopapp.voice.resources;

/**
 * Drawable resource ids used by the voice module.
 */
public final class R {

    public static final class drawable {
        public static final int vs_iss_voice = 2130838309;
        public static final int vs_iss_voice_focus = 2130838310;
        public static final int vs_iss_voice_selector = 2130838311;
        public static final int vs_mic_btn = 2130838312;
        public static final int vs_mic_btn_pressed = 2130838313;
        public static final int vs_mic_btn_selector = 2130838314;
    }
}
