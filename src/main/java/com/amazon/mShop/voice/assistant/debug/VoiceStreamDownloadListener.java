package com.amazon.mShop.voice.assistant.debug;

/**
 * Interface for listening to audio download completion.
 */
public interface VoiceStreamDownloadListener {

    /**
     * Callback method when download and audio parsing is complete.
     *
     * @param audio Parsed audio buffer or null in case of error (default).
     * @param message Description message on complete.
     */
    public void onDownloadComplete(final byte[] audio, final String message);
}
