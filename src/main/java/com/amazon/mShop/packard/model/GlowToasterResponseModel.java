/*
 * Holds the toaster service's get-toaster answer as Jackson parses it, skipping unknown JSON
 * fields; toString lists the fields by reflection.
 */
package com.amazon.mShop.packard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

/**
 * The toaster service's answer to a get-toaster request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GlowToasterResponseModel {
    /**
     * Stays false when the JSON has no success field.
     */
    private boolean success;
    /**
     * Null when the answer carries no toaster.
     */
    private GlowToasterModel toaster;

    public boolean isSuccess() {
        return success;
    }

    public GlowToasterModel getToaster() {
        return toaster;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.toString(this);
    }
}
