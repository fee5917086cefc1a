package com.amazon.alexa.sdk.audio;

/**
 * A failure of the {@link BytePlayer}, wrapping the player's own error.
 */
public class BytePlayerException extends Exception {

    public BytePlayerException(Throwable cause) {
        super(cause);
    }
}
