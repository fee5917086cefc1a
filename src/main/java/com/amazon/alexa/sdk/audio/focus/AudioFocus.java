/*
 * Single enum instance that requests and abandons audio focus. On every call it takes the
 * AudioManager from the SDK settings' context, so that context must be set before either method is
 * used.
 */
package com.amazon.alexa.sdk.audio.focus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;

import com.amazon.alexa.sdk.settings.AlexaSettings;

/**
 * The audio focus of the app, through the {@link AudioManager} of the SDK's context.
 */
public enum AudioFocus implements AudioFocusService {
    INSTANCE;

    @Override
    public boolean requestFocus(AudioAttributes audioAttributes, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = getAudioManager();
        // Null attributes fall back to the music stream; otherwise the attributes' volume control
        // stream is used. The request is transient and lets other audio duck, and only a GRANTED
        // result counts as success.
        int streamType = audioAttributes == null ? AudioManager.STREAM_MUSIC : audioAttributes.getVolumeControlStream();
        return audioManager.requestAudioFocus(listener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void abandonFocus(AudioManager.OnAudioFocusChangeListener listener) {
        getAudioManager().abandonAudioFocus(listener);
    }

    private AudioManager getAudioManager() {
        return (AudioManager) AlexaSettings.INSTANCE.getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
