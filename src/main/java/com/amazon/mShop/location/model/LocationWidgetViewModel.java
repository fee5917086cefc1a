/*
 * Holds the sections that make up a location widget, as deserialized by Jackson from a JSON
 * object: address, postal code, country, geolocation, a section named pcd, divider text and the
 * selected destination. Every field is filled through the annotated constructor and is null when
 * its key is absent. Beyond plain accessors, three helpers read format details from the postal
 * code section and return null instead of failing when that section or the detail is missing.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys the constructor does not name are skipped during deserialization rather than raising an
 * error, so extra fields in the JSON do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationWidgetViewModel {
    private AddressViewModel addressSection;
    private PostCodeViewModel postalCodeSection;
    private CountryViewModel countrySection;
    private GeoLocationModel geoLocationSection;
    private PCDViewModel pcdSection;

    private String dividerText;
    private SelectedDestinationModel selectedDestination;

    /**
     * Jackson builds the object through this constructor. The geolocation key is spelled
     * geolocationSection with a lower-case l, unlike the field and accessor names, so JSON using
     * geoLocationSection is ignored as unknown and leaves that section null.
     */
    @JsonCreator
    public LocationWidgetViewModel(@JsonProperty("addressSection") AddressViewModel addressSection,
                                   @JsonProperty("postalCodeSection") PostCodeViewModel postalCodeSection,
                                   @JsonProperty("countrySection") CountryViewModel countrySection,
                                   @JsonProperty("geolocationSection") GeoLocationModel geoLocationSection,
                                   @JsonProperty("pcdSection") PCDViewModel pcdSection,
                                   @JsonProperty("dividerText") String dividerText,
                                   @JsonProperty("selectedDestination") SelectedDestinationModel selectedDestination) {
        this.addressSection = addressSection;
        this.postalCodeSection = postalCodeSection;
        this.countrySection = countrySection;
        this.geoLocationSection = geoLocationSection;
        this.pcdSection = pcdSection;
        this.dividerText = dividerText;
        this.selectedDestination = selectedDestination;
    }

    public AddressViewModel getAddressSection() {
        return addressSection;
    }

    /**
     * The setters let a parsed model be changed after construction; none of them validate, so
     * passing null clears a section.
     */
    public void setAddressSection(AddressViewModel addressSection) {
        this.addressSection = addressSection;
    }

    public PostCodeViewModel getPostalCodeSection() {
        return postalCodeSection;
    }

    public void setPostalCodeSection(PostCodeViewModel postalCodeSection) {
        this.postalCodeSection = postalCodeSection;
    }

    public CountryViewModel getCountrySection() {
        return countrySection;
    }

    public void setCountrySection(CountryViewModel countrySection) {
        this.countrySection = countrySection;
    }

    public GeoLocationModel getGeoLocationSection() {
        return geoLocationSection;
    }

    public void setGeoLocationSection(GeoLocationModel geoLocationSection) {
        this.geoLocationSection = geoLocationSection;
    }

    public PCDViewModel getPcdSection() {
        return pcdSection;
    }

    public void setPcdSection(PCDViewModel pcdSection) {
        this.pcdSection = pcdSection;
    }

    public String getDividerText() {
        return dividerText;
    }

    public void setDividerText(String dividerText) {
        this.dividerText = dividerText;
    }

    public SelectedDestinationModel getSelectedDestination() {
        return selectedDestination;
    }

    public void setSelectedDestination(SelectedDestinationModel selectedDestination) {
        this.selectedDestination = selectedDestination;
    }

    /**
     * Returns the section's limit list when the section exists and the list is non-null; otherwise
     * null, which covers both a missing section and a missing list without telling them apart.
     */
    public int[] getPostalCodeSegmentLengthLimits() {
        if(postalCodeSection != null && postalCodeSection.getLimitList() != null)
            return postalCodeSection.getLimitList();
        else
            return null;
    }

    /**
     * Same null rule as the limit helper, applied to the segment delimiter.
     */
    public String getPostalCodeSegmentDelimiter() {
        if(postalCodeSection != null && postalCodeSection.getPostalCodeDelimiter() != null)
            return postalCodeSection.getPostalCodeDelimiter();
        else
            return null;
    }

    /**
     * Returns a boxed Boolean with three states: true, false, or null when the section or its
     * format flag is missing; unboxing the result straight into a boolean throws
     * NullPointerException in the null case.
     */
    public Boolean isPostalCodeAlphanumeric() {
        if(postalCodeSection != null && postalCodeSection.isAlphanumericFormat() != null)
            return postalCodeSection.isAlphanumericFormat();
        else
            return null;
    }
}
