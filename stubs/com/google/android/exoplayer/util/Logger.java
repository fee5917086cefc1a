// Stand-in for ExoPlayer r1, the old media engine that no registry serves (see ExoPlayer.java): no decoding, no sound.
package com.google.android.exoplayer.util;

import java.util.EnumMap;
import java.util.Map;

public final class Logger {
    private static final Map<Module, Integer> LEVELS = new EnumMap<>(Module.class);

    private Logger() {
    }

    public static void setLogLevel(Module module, int level) {
        LEVELS.put(module, level);
    }

    public enum Module {
        AudioVideo
    }
}
