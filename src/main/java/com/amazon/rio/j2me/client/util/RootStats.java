/*
 * Keeps one static call-statistics table that every caller shares directly.
 */
package com.amazon.rio.j2me.client.util;

import com.amazon.rio.j2me.common.util.LinkedHashtable;

import java.util.Hashtable;

public final class RootStats {

    /**
     * Capped at ten keys: adding an eleventh evicts the earliest-added key.
     */
    private static final LinkedHashtable callStatsRoot = new LinkedHashtable(10);

    private static long lastUsedMemory = 0L;

    public static Hashtable getCallStatsRoot() {
        return callStatsRoot;
    }

}
