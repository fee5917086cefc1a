/*
 * Holds one delivery choice as read from a JSON response, built through the annotated constructor
 * and read-only afterwards.
 */
package com.amazon.mShop.speedex.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Unknown JSON keys are skipped, so new fields in the payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryOption {

    private boolean selected;
    private String label;
    private String message;
    private Date expire;
    private DeliveryWindow deliveryWindow;
    private boolean enabled;

    /**
     * Jackson passes every field through this constructor; with its default settings a missing key
     * gives null for objects and false for the two booleans.
     */
    @JsonCreator
    public DeliveryOption(
            @JsonProperty("label")String label,
            @JsonProperty("message")String message,
            @JsonProperty("selected")boolean selected,
            @JsonProperty("expire")Date expire,
            @JsonProperty("deliveryWindow")DeliveryWindow deliveryWindow,
            @JsonProperty("enabled")boolean enabled)
    {
        this.selected = selected;
        this.label = label;
        this.message = message;
        this.expire = expire;
        this.deliveryWindow = deliveryWindow;
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public String getMessage() {
        return message;
    }

    public Date getExpire() {
        return expire;
    }

    public DeliveryWindow getDeliveryWindow() {
        return deliveryWindow;
    }
}
