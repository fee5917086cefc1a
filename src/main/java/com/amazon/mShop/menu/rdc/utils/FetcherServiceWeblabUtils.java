package com.amazon.mShop.menu.rdc.utils;

import com.amazon.mShop.gno.GNOUtils;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.google.common.base.Joiner;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Utilities for WeblabServices
 */
public class FetcherServiceWeblabUtils {
    /**
     * Weblab IDs that are known to be server side.
     */
    private static final Set<String> SERVER_SIDE_WEBLAB_IDS = new HashSet<>(Arrays.asList(
            "LANDING_CATEGORIES",
            "P13N_SBD_BROWSING_HISTORY",
            "WONDERLAND_PRWC",
            "WONDERLAND_PRWC_V2",
            "APPX_ANDROID_P13N_177707",
            "APPX_ANDROID_P13N_177715",
            "APPX_ANDROID_WDC_172314",
            "CORE_RECS_SUB_PREF"
    ));

    /**
     * Returned instead of the production set when GNOUtils.isBeta() is true.
     */
    private static final Set<String> SERVER_SIDE_BETA_WEBLAB_IDS = new HashSet<>(Arrays.asList(
            "LANDING_CATEGORIES_BETA",
            "P13N_SBD_BROWSING_HISTORY_BETA",
            "WONDERLAND_PRWC_BETA",
            "WONDERLAND_PRWC_V2_BETA",
            "APPX_ANDROID_WDC_BETA_172315"
    ));

    /**
     * Returns the right set of weblabs for beta or prod
     */
    public static Set<String> getKnownServerSideWeblabIds(){
        if(GNOUtils.isBeta()){
            return SERVER_SIDE_BETA_WEBLAB_IDS;
        }else {
            return SERVER_SIDE_WEBLAB_IDS;
        }
    }

    /**
     * From the identifier, get the name of the weblab, which is everything before the last "_".
     * Undoes getWeblabIdentifier
     * @param weblabIdentifier - a weblab map key
     * @return - weblab name
     */
    @Nonnull
    public static String getWeblabName(@Nonnull final String weblabIdentifier) {
        // Splits on every "_" and drops only the last part. For example, "WONDERLAND_PRWC_T" gives
        // "WONDERLAND_PRWC". An identifier with no "_" gives "".
        String[] parts = weblabIdentifier.split("_");
        parts = ArrayUtils.remove(parts, parts.length - 1);
        return Joiner.on("_").skipNulls().join(parts);
    }

    /**
     * From the identifier, get the weblab treatment, which is the suffix.
     * @param weblabIdentifier - a weblab map key
     * @return - weblab treatment
     */
    @Nonnull
    public static String getWeblabTreatment(@Nonnull final String weblabIdentifier) {
        String[] parts = weblabIdentifier.split("_");
        // Only the text after the last "_" is returned. A treatment that itself contains "_" would
        // not round-trip.
        return parts[parts.length - 1];
    }


    /**
     * Get the formatted weblab identifier from name and treatment: $name_$treatment
     * Undoes getWeblabName and getWeblabTreatment
     * @param weblabName - weblab name
     * @param weblabTreatment - weblab treatment
     * @return - weblab map key
     */
    @Nonnull
    public static String getWeblabIdentifier(final String weblabName, final String weblabTreatment){
        // For example, ("LANDING_CATEGORIES", "T") gives "LANDING_CATEGORIES_T". It splits back
        // correctly only when the treatment has no "_".
        return weblabName + "_" + weblabTreatment;
    }

    /**
     * Retrieve weblab assignments and use to construct a Map for quick access.
     * @return a map from weblabIdentifier to the currently assigned weblab
     */
    @Nonnull
    public static Map<String, IMobileWeblab> getWeblabSnapShots() {
        return getWeblabSnapShots(getKnownServerSideWeblabIds());
    }

    /**
     * Retrieve weblab assignments for the passed in weblabs
     * and use to construct a Map for quick access.
     * @param weblabIds Weblabs to look up
     * @return a map from weblabName_weblabTreatment to the currently
     * assigned weblab.
     */
    @Nonnull
    public static Map<String, IMobileWeblab> getWeblabSnapShots(final Set<String> weblabIds) {
        Map<String, IMobileWeblab> snapshots = new HashMap<>();
        for(String weblabId: weblabIds) {
            IMobileWeblab snapshot = Weblabs.getWeblab(weblabId).getWeblab();
            // Keyed by the snapshot's own name and current treatment. A new assignment therefore
            // produces a different key.
            snapshots.put(getWeblabIdentifier(snapshot.getName(), snapshot.getTreatmentAssignment()), snapshot);
        }
        return snapshots;
    }

    /**
     * Converts a list of weblab identifiers into a map from weblab name to treatment, encoded into a string. If empty, returns null.
     */
    @Nullable
    public static String getWeblabIdentifiersJsonString(final List<String> weblabIdentifiers, final Gson gson) {
        // Returns null for a null or empty list, or a null Gson. When two identifiers share a
        // name, the later treatment wins.
        if (weblabIdentifiers != null && !weblabIdentifiers.isEmpty() && gson != null) {
            // Create a map from weblab name to weblab treatment
            final Map<String, String> weblabIdToTreatment = new HashMap<>();
            for (final String weblabIdentifier: weblabIdentifiers) {
                weblabIdToTreatment.put(getWeblabName(weblabIdentifier), getWeblabTreatment(weblabIdentifier));
            }

            return gson.toJson(weblabIdToTreatment);
        }

        return null;
    }
}
