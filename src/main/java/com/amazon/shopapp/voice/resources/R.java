package com.amazon.shopapp.voice.resources;

/**
 * Wrapper class for the actual resource file so that access to the resources is done without
 * the application package.
 */
public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int vs_iss_voice = 0x7f080486;
        public static final int vs_iss_voice_focus = 0x7f080487;
        public static final int vs_iss_voice_selector = 0x7f080488;
        public static final int vs_mic_btn = 0x7f080489;
        public static final int vs_mic_btn_pressed = 0x7f08048a;
        public static final int vs_mic_btn_selector = 0x7f08048b;

        private drawable() {
        }
    }
}
