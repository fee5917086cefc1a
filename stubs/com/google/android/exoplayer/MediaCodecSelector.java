/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer;

/**
 * Chooses the decoder of a renderer.
 */
public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
        @Override
        public DecoderInfo getDecoderInfo(String mimeType, boolean requiresSecureDecoder)
                throws MediaCodecUtil.DecoderQueryException {
            java.util.List<DecoderInfo> decoders = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder);
            return decoders.isEmpty() ? null : decoders.get(0);
        }

        @Override
        public DecoderInfo getPassthroughDecoderInfo() {
            return null;
        }
    };

    DecoderInfo getDecoderInfo(String mimeType, boolean requiresSecureDecoder) throws MediaCodecUtil.DecoderQueryException;

    DecoderInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException;
}
