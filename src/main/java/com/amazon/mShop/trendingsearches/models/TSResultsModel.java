/*
 * Jackson model of a trending-searches response holding a validity flag, an error message, an
 * expiry and the list of queries; absent fields keep Java defaults (false, 0, null) and unknown
 * fields are ignored.
 */
package com.amazon.mShop.trendingsearches.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TSResultsModel {

    @JsonProperty("expiry")
    private int expiry;

    @JsonProperty("errorMessage")
    private String errorMessage;

    /**
     * The JSON key isValid is stored in the field valid and read back through isValid().
     */
    @JsonProperty("isValid")
    private boolean valid;

    @JsonProperty("trendingQueries")
    private List<QueryModel> trendingQueries;

    public TSResultsModel() {}

    public boolean isValid() {
        return valid;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<QueryModel> getTrendingQueries() {
        return trendingQueries;
    }

    public int getExpiry() {
        return expiry;
    }
}
