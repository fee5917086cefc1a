package com.amazon.alexa.sdk.audio.focus;

import android.media.AudioAttributes;
import android.media.AudioManager;

/**
 * Requests and abandons the system's audio focus.
 */
public interface AudioFocusService {

    /**
     * Requests a transient focus that lets other audio duck.
     *
     * @param audioAttributes what the audio is, or null for speech of an assistant
     * @param listener hears the focus changes
     * @return whether the focus was granted
     */
    boolean requestFocus(AudioAttributes audioAttributes, AudioManager.OnAudioFocusChangeListener listener);

    void abandonFocus(AudioManager.OnAudioFocusChangeListener listener);
}
