package amazon.speech.model.audioplayer;

/**
 * Formats of an audio stream, named by their media type.
 */
public enum StreamFormat {
    AUDIO_MPEG("audio/mpeg"),
    AUDIO_MP4("audio/mp4"),
    AUDIO_AAC("audio/aac"),
    AUDIO_OGG("audio/ogg"),
    AUDIO_WAV("audio/wav"),
    APPLICATION_M3U8("application/x-mpegurl"),
    UNKNOWN("");

    private final String mMediaType;

    StreamFormat(String mediaType) {
        mMediaType = mediaType;
    }

    public String getMediaType() {
        return mMediaType;
    }

    /**
     * Returns the format of a media type such as "audio/mpeg"; parameters after ";" and case are
     * ignored. An unknown or null type gives UNKNOWN.
     */
    public static StreamFormat getValue(String mediaType) {
        if (mediaType == null) {
            return UNKNOWN;
        }
        String type = mediaType.split(";")[0].trim();
        for (StreamFormat format : values()) {
            if (format != UNKNOWN && format.mMediaType.equalsIgnoreCase(type)) {
                return format;
            }
        }
        return UNKNOWN;
    }
}
