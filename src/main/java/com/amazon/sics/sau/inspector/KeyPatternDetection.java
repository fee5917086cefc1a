package com.amazon.sics.sau.inspector;

import android.view.KeyEvent;

/**
 * Recognises the key sequence that asks for an inspection: volume up, volume down, volume up,
 * volume down, each pressed in turn.
 */
class KeyPatternDetection {
    private static final int[] PATTERN = {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN
    };

    private int matched;

    /**
     * @return whether this key press completes the sequence
     */
    synchronized boolean patternDetect(final KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getKeyCode() == PATTERN[matched]) {
            matched++;
        } else {
            matched = event.getKeyCode() == PATTERN[0] ? 1 : 0;
        }
        if (matched == PATTERN.length) {
            matched = 0;
            return true;
        }
        return false;
    }
}
