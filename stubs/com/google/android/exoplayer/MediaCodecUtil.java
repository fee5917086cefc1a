// Stand-in for ExoPlayer r1, the old media engine that no registry serves (see ExoPlayer.java): no decoding, no sound.
package com.google.android.exoplayer;

import java.util.Collections;
import java.util.List;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    /** No decoder is listed: this engine decodes nothing. */
    public static List<DecoderInfo> getDecoderInfos(String mimeType, boolean secure) throws DecoderQueryException {
        return Collections.emptyList();
    }

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
