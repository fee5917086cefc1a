package com.amazon.oma.action;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The response of an add-to-list request, mapped by Jackson; only its status is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListResponseHandler {
    @JsonProperty("isOK")
    private boolean mIsOK;

    public boolean isOK() {
        return mIsOK;
    }
}
