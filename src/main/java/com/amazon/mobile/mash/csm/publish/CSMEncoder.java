package com.amazon.mobile.mash.csm.publish;

import android.text.TextUtils;

import com.amazon.mobile.mash.csm.CSMData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class that will transform a CSMData object to a pipe delineated String.
 * Note that every piece of data will have a "mkr", "attr", or "tag" prefix.
 * These prefixes mark what type of data this is (timing, metadata, tag respectively).
 */
public final class CSMEncoder {

    /**
     * Static helpers only; never instantiated.
     */
    private CSMEncoder() {
        // Private Constructor.
    }

    /**
     * Given a CSMData object of information, output a pipe-delimitted string.
     *
     * @param csmData Amazon CSM transition data supplied by this module.
     *
     * @return Stringified version of the csmTransitionData
     */
    public static String encodeTransitionData(final CSMData csmData) {
        // A null input yields an empty string rather than a null one.
        if (csmData == null) {
            return "";
        }

        final List<String> outputData = new ArrayList<String>();

        // Groups are always emitted in this order: markers, then attributes, then tags. For
        // example, {start=12}, {country=US}, {foo} encode as
        // "mkr#start#12|attr#country#US|tag#foo". If all three are empty, the result is "".
        outputData.addAll(encodeMarkers(csmData.getTimingMap()));
        outputData.addAll(encodeAttributes(csmData.getMetadataMap()));
        outputData.addAll(encodeTags(csmData.getTagsSet()));
        return TextUtils.join("|", outputData);
    }

    private static List<String> encodeMarkers(final Map<String, Long> timingMap) {
        return encodeMap(timingMap, "mkr");
    }

    private static List<String> encodeAttributes(final Map<String, String> metadataMap) {
       return encodeMap(metadataMap, "attr");
    }

    private static List<String> encodeTags(final Set<String> tags) {
        return encodeSet(tags, "tag");
    }

    /**
     * Each element becomes "prefix#value". Order follows the set's iteration order. A null or
     * empty set gives an empty list.
     */
    private static List<String> encodeSet(final Set<?> set, final String prefix) {
        final ArrayList<String> modifiedStrings = new ArrayList<String>();

        if (!(set == null || set.isEmpty())) {
            modifiedStrings.ensureCapacity(set.size());
            for (final Object value : set) {
                modifiedStrings.add(String.format("%s#%s", prefix, value));
            }
        }
        return modifiedStrings;
    }

    /**
     * Each entry becomes "prefix#key#value", in the map's iteration order. Null keys or values are
     * printed as "null" by String.format.
     */
    private static List<String> encodeMap(final Map<?, ?> map, final String prefix) {
        final ArrayList<String> modifiedStrings = new ArrayList<String>();

        if (!(map == null || map.isEmpty())) {
            modifiedStrings.ensureCapacity(map.size());

            for (final Map.Entry<?, ?> entry : map.entrySet()) {
                modifiedStrings.add(String.format("%s#%s#%s", prefix, entry.getKey(), entry.getValue()));
            }
        }
        return modifiedStrings;
    }

}
