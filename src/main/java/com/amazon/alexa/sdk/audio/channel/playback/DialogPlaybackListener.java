package com.amazon.alexa.sdk.audio.channel.playback;

import com.amazon.alexa.sdk.audio.channel.dialog.DialogChannelHandlerListener;

/**
 * Hears the playback of the dialog channel, where Alexa's speech plays.
 */
public interface DialogPlaybackListener extends DialogChannelHandlerListener {
}
