/*
 * Jackson binds each private field from the JSON name in its annotation and ignores unknown names.
 * The getters return the lists as stored, so callers share them with this model.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Country section of the location widget: the countries to deliver to, in two lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryViewModel {
    @JsonProperty("mobileLinkText")
    private String mobileLinkText;
    @JsonProperty("primaryCountriesHeader")
    private String primaryCountriesHeader;
    /**
     * Countries come in a primary and a secondary list, each with its own header. Either list is
     * null when its JSON field is absent, so callers should check both before showing them.
     */
    @JsonProperty("primaryCountriesList")
    private List<CountryCodeModel> primaryCountriesList;
    @JsonProperty("secondaryCountriesHeader")
    private String secondaryCountriesHeader;
    @JsonProperty("secondaryCountriesList")
    private List<CountryCodeModel> secondaryCountriesList;
    @JsonProperty("successText")
    private String successText;

    public String getMobileLinkText() {
        return mobileLinkText;
    }

    public String getPrimaryCountriesHeader() {
        return primaryCountriesHeader;
    }

    public List<CountryCodeModel> getPrimaryCountriesList() {
        return primaryCountriesList;
    }

    public String getSecondaryCountriesHeader() {
        return secondaryCountriesHeader;
    }

    public List<CountryCodeModel> getSecondaryCountriesList() {
        return secondaryCountriesList;
    }

    public String getSuccessText() {
        return successText;
    }
}
