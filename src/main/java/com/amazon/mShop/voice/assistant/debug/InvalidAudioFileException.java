/*
 * Checked exception for debug audio files that fail to parse; it is built from a message, a cause
 * or both, so callers must catch or declare it.
 */
package com.amazon.mShop.voice.assistant.debug;

/**
 * Exception introduced to capture debug audio file parsing errors.
 */
public class InvalidAudioFileException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidAudioFileException(String errorMessage) {
        super(errorMessage);
    }

    public InvalidAudioFileException(Throwable error) {
        super(error);
    }

    public InvalidAudioFileException(String errorMessage, Throwable error) {
        super(errorMessage, error);
    }
}
