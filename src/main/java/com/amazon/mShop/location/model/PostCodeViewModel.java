/*
 * Holds the texts and format rules of the postal code section, bound by Jackson from the key on
 * each field with unknown keys skipped. All members are getters only, so anything absent from the
 * JSON is null, or false for primitives.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Postal code section of the location widget, with the format a postal code must have.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostCodeViewModel {
    @JsonProperty("buttonText")
    private String buttonText;
    @JsonProperty("errorText")
    private String errorText;
    @JsonProperty("mobileLinkText")
    private String mobileLinkText;
    @JsonProperty("successText")
    private String successText;
    /**
     * Null when absent. The getter hands out this array itself, so writes to it by a caller change
     * the model.
     */
    @JsonProperty("limitList")
    private int[] limitList;
    @JsonProperty("postalCodeDelimiter")
    private String postalCodeDelimiter;
    /**
     * Boxed on purpose: it is null when the JSON omits the key. isAlphanumericFormat() can
     * therefore return null, and unboxing its result directly would throw a NullPointerException.
     */
    @JsonProperty("alphanumericFormat")
    private Boolean alphanumericFormat;

    public String getButtonText() {
        return buttonText;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getMobileLinkText() {
        return mobileLinkText;
    }

    public String getSuccessText() {
        return successText;
    }

    public int[] getLimitList() {
        return limitList;
    }

    public String getPostalCodeDelimiter() {
        return postalCodeDelimiter;
    }

    public Boolean isAlphanumericFormat() {
        return alphanumericFormat;
    }
}
