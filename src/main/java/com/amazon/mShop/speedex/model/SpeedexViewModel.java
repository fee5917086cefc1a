/*
 * Receives the speed-selection payload from JSON: a header, an error message, an info message and
 * the list of delivery options. Jackson fills it through the annotated setters and ignores unknown
 * keys.
 */
package com.amazon.mShop.speedex.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpeedexViewModel {
    /**
     * The three strings start as "", so a key absent from the JSON reads as empty rather than
     * null; an explicit JSON null still replaces the default.
     */
    private String deliveryOptionsViewHeaderText = "";

    private String exceptionMessage = "";

    private String infoMessage = "";

    /**
     * Has no default, so it is null when the payload omits the list and callers must check before
     * iterating.
     */
    private List<DeliveryOption> deliveryOptionsList;

    @JsonProperty("deliveryOptionsViewHeaderText")
    public void setDeliveryOptionsViewHeaderText(final String deliveryOptionsViewHeaderText) {
        this.deliveryOptionsViewHeaderText = deliveryOptionsViewHeaderText;
    }

    @JsonProperty("exceptionMessage")
    public void setExceptionMessage(final String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @JsonProperty("deliveryOptionsList")
    public void setDeliveryOptionsList(final List<DeliveryOption> deliveryOptions) {
        this.deliveryOptionsList = deliveryOptions;
    }

    /**
     * The annotation sits on the getter, but Jackson pairs it with setInfoMessage by property
     * name, so the setter still fills this field during parsing.
     */
    @JsonProperty("infoMessage")
    public String getInfoMessage() {
        return this.infoMessage;
    }

    public void setInfoMessage(final String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public String getDeliveryOptionsViewHeaderText() {
        return this.deliveryOptionsViewHeaderText;
    }

    public List<DeliveryOption> getDeliveryOptionsList() {
        return this.deliveryOptionsList;
    }

    public String getExceptionMessage() { return this.exceptionMessage; }

}
