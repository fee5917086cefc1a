/*
 * Reads the response to a delivery preference change.
 */
package com.amazon.mShop.speedex.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetDeliveryPreferenceResponseViewModel {
    /**
     * A Boolean rather than a boolean, so a missing intentUpdated key leaves null, which callers
     * must handle apart from false.
     */
    private Boolean intentUpdated;

    public Boolean getUpdated() {
        return intentUpdated;
    }

    @JsonProperty("intentUpdated")
    public void setUpdated(Boolean updated) {
        this.intentUpdated = updated;
    }
}
