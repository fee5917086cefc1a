package com.amazon.alexa.sdk.audio;

/**
 * Silence appended to Alexa's speech, so that the decoder plays out the last frames of the clip
 * before the player reports the end.
 */
final class AudioFooter {

    /** Frames of MPEG-2 Layer III, 24 kHz mono at 48 kbps, as the speech is encoded. */
    private static final int FRAME_SIZE = 144;
    private static final int FRAME_COUNT = 4;
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xF3, (byte) 0x64, (byte) 0xC4};

    /**
     * Frames whose side information and main data are all zero, which decode to silence.
     */
    static final byte[] SILENCE_BYTES = silence();

    private AudioFooter() {
    }

    private static byte[] silence() {
        byte[] bytes = new byte[FRAME_SIZE * FRAME_COUNT];
        for (int frame = 0; frame < FRAME_COUNT; frame++) {
            System.arraycopy(FRAME_HEADER, 0, bytes, frame * FRAME_SIZE, FRAME_HEADER.length);
        }
        return bytes;
    }
}
