/*
 * Jackson fills each private field from the JSON name in its annotation, skipping unknown names
 * and leaving absent ones null. The class has only getters except setAddressList, which lets the
 * address list be replaced after parsing.
 */
package com.amazon.mShop.location.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Address section of the location widget: the customer's addresses and the texts around them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressViewModel {
    /**
     * Holds address cards of the type LocationDelegate.populateAddressCards takes. A missing
     * addressList in the JSON leaves this null, not empty, so callers must check before iterating.
     */
    @JsonProperty("addressList")
    private List<LocUXAddressModel> addressList;
    @JsonProperty("addressSectionText")
    private String addressSectionText;
    @JsonProperty("addressSectionSubText")
    private String addressSectionSubText;
    /**
     * Kept as a plain string; it is not parsed or checked as a URL here.
     */
    @JsonProperty("addressbookLink")
    private String addressbookLink;
    @JsonProperty("addressbookText")
    private String addressbookText;
    @JsonProperty("defaultAddressText")
    private String defaultAddressText;
    @JsonProperty("errorText")
    private String errorText;
    @JsonProperty("signInButtonText")
    private String signInButtonText;
    @JsonProperty("signInText")
    private String signInText;
    @JsonProperty("successText")
    private String successText;

    public List<LocUXAddressModel> getAddressList() {
        return addressList;
    }

    /**
     * Stores the given reference without copying, so later changes to the passed list show through
     * getAddressList.
     */
    public void setAddressList(List<LocUXAddressModel> addressList) {
        this.addressList = addressList;
    }

    public String getAddressSectionText() {
        return addressSectionText;
    }

    public String getAddressSectionSubText() {
        return addressSectionSubText;
    }

    public String getAddressbookLink() {
        return addressbookLink;
    }

    public String getAddressbookText() {
        return addressbookText;
    }

    public String getDefaultAddressText() {
        return defaultAddressText;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getSignInButtonText() {
        return signInButtonText;
    }

    public String getSignInText() {
        return signInText;
    }

    public String getSuccessText() {
        return successText;
    }
}
