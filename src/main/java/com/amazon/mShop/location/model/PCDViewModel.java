/*
 * Holds the labels, messages, entries and visibility flag of the province/city/district section,
 * bound by Jackson from the keys on each field with unknown keys skipped. Every member is a plain
 * getter with no setter, so absent strings and the entry list are null.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Province/city/district section of the location widget, for marketplaces that pick a delivery area instead of a postal code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PCDViewModel {
    @JsonProperty("cityHeader")
    private String cityHeader;
    @JsonProperty("districtHeader")
    private String districtHeader;
    @JsonProperty("mobileLinkText")
    private String mobileLinkText;
    /**
     * Null when the JSON has no "pcdEntries". The getter returns this same list instance, so a
     * caller that modifies it changes what every holder of this model sees.
     */
    @JsonProperty("pcdEntries")
    private List<PCDEntryModel> pcdEntries;
    @JsonProperty("pcdErrorMessage")
    private String pcdErrorMessage;
    @JsonProperty("provinceHeader")
    private String provinceHeader;
    @JsonProperty("successText")
    private String successText;
    /**
     * Defaults to false when the key is absent, which hides the section unless the JSON turns it
     * on.
     */
    @JsonProperty("pcdSectionVisible")
    private boolean pcdSectionVisible;

    public String getCityHeader() {
        return cityHeader;
    }

    public String getDistrictHeader() {
        return districtHeader;
    }

    public String getMobileLinkText() {
        return mobileLinkText;
    }

    public List<PCDEntryModel> getPcdEntries() {
        return pcdEntries;
    }

    public String getPcdErrorMessage() {
        return pcdErrorMessage;
    }

    public String getProvinceHeader() {
        return provinceHeader;
    }

    public String getSuccessText() {
        return successText;
    }

    public boolean isPcdSectionVisible() {
        return pcdSectionVisible;
    }
}
