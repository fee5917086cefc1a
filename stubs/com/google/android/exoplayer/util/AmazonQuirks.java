// Stand-in for ExoPlayer r1, the old media engine that no registry serves (see ExoPlayer.java): no decoding, no sound.
package com.google.android.exoplayer.util;

public final class AmazonQuirks {
    private static boolean sModifiedBackoff;
    private static boolean sDetectFormatChangePerBuffer;
    private static boolean sAvoidSourceRestart;
    private static boolean sEnableAllVariantsIfNoneFound;

    private AmazonQuirks() {
    }

    public static void setModifiedBackoff(boolean value) {
        sModifiedBackoff = value;
    }

    public static void setDetectFormatChangePerBuffer(boolean value) {
        sDetectFormatChangePerBuffer = value;
    }

    public static void setAvoidSourceRestart(boolean value) {
        sAvoidSourceRestart = value;
    }

    public static void setEnableAllVariantsIfNoneFound(boolean value) {
        sEnableAllVariantsIfNoneFound = value;
    }
}
