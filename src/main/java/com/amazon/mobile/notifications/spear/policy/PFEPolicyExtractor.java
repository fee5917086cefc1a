/*
 * Reads an optional PFE reporting policy out of a metadata map. extractPolicy first checks that
 * the map has a "reportingPolicies" entry holding a "pfe" object, then lets Gson turn that object
 * into a PFEReportingPolicy. A missing entry, a missing "pfe" member or JSON that Gson rejects
 * with JsonSyntaxException each yield Constants.DEFAULT_PFE_REPORTING_POLICY.
 */
package com.amazon.mobile.notifications.spear.policy;

import android.util.Log;

import com.amazon.mobile.notifications.spear.Constants;
import com.amazon.mobile.notifications.spear.ReportNotificationEventService;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * Common class to extract the PFE reporting policy from a metadata map
 */
public class PFEPolicyExtractor {
    private static final String TAG = ReportNotificationEventService.class.getSimpleName();

    private final Gson gson;

    public PFEPolicyExtractor(Gson gson) {
        this.gson = gson;
    }

    /**
     * Extracts the PFE reporting policy from the "reportingPolicies" entry of the given map
     *
     * @param reportingPolicies map of metadata keys to JSON elements
     *
     * @return PFEReportingPolicy, or the default policy if absent or malformed
     */
    public PFEReportingPolicy extractPolicy(Map<String, JsonElement> reportingPolicies) {
        // Presence is tested before parsing. For example,
        // {"reportingPolicies":{"pfe":{"retries":3}}} gives a policy with retries 3 and with null
        // events and timeout; the policy's validated getters later replace those nulls or treat
        // them as empty.
        Optional<JsonObject> pfeReportingPoliciesOpt =
                getPFEReportingPoliciesIfPresent(reportingPolicies);

        if (!pfeReportingPoliciesOpt.isPresent()) {
            Log.d(TAG, "PFE Reporting Policy absent. Returning default policy");
            return Constants.DEFAULT_PFE_REPORTING_POLICY;
        }

        try {
            return gson.fromJson(pfeReportingPoliciesOpt.get().toString(), PFEReportingPolicy.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Caught exception while deserializing JSON into meta data: " + e.getMessage() +
                    ". Returning default policy", e);
        }

        return Constants.DEFAULT_PFE_REPORTING_POLICY;
    }

    private Optional<JsonObject> getPFEReportingPoliciesIfPresent(Map<String, JsonElement> reportingPolicies) {
        if (this.isPFEReportingPoliciesPresent(reportingPolicies)) {
            return Optional.fromNullable(
                    reportingPolicies.get("reportingPolicies").getAsJsonObject()
                            .getAsJsonObject("pfe"));
        }

        return Optional.absent();
    }

    private boolean isPFEReportingPoliciesPresent(Map<String, JsonElement> reportingPolicies) {
        // Both the "reportingPolicies" key and its "pfe" member must exist. The entry's value must
        // be a JSON object, because getAsJsonObject throws IllegalStateException otherwise and
        // nothing here catches it.
        return reportingPolicies.containsKey("reportingPolicies") &&
                reportingPolicies.get("reportingPolicies").getAsJsonObject()
                        .getAsJsonObject("pfe") != null;
    }
}
