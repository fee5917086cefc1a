/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.audio.encoder;

/**
 * Encodes samples as linear 16 bit PCM, little endian.
 */
public class L16PcmEncoder {

    public byte[] encode(short[] samples, int count) throws AudioEncoderException {
        if (samples == null || count < 0 || count > samples.length) {
            throw new AudioEncoderException("Invalid samples");
        }
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            bytes[2 * i] = (byte) (samples[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((samples[i] >> 8) & 0xff);
        }
        return bytes;
    }
}
