package com.amazon.mShop.securestorage.impl;

import com.amazon.mShop.securestorage.model.AuthenticationOptions;
import com.amazon.mShop.securestorage.model.AuthenticationType;
import com.amazon.mShop.securestorage.model.FeatureInfo;
import com.amazon.mShop.securestorage.model.SecureItem;
import com.amazon.mShop.securestorage.model.SecureStorageConfiguration;
import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;

/**
 * Validator for validating the input data
 */
public class Validator {

    /**
     * validate the secureItem.
     *
     * @param secureItem SecureItem
     */
    public void validatePutRequest(SecureItem secureItem) {
        //Item cannot be null and id cannot be blank
        Preconditions.checkArgument(null != secureItem, "SecureItem cannot be null.");
        // The null check must stay first because this line dereferences the item. Blank includes
        // whitespace-only ids.
        Preconditions.checkArgument(StringUtils.isNotBlank(secureItem.getId()), "Id cannot be blank.");

        //Value cannot be null
        Preconditions.checkArgument(null != secureItem.getValue(), "Value cannot be null.");

        //TTL value should be between 0 and max TTL
        boolean isValidTTL = secureItem.getTimeToLive() > 0L && secureItem.getTimeToLive() <= 5184000000L;
        // Accepts 1 through 5184000000 inclusive; 0 and negatives are rejected.
        Preconditions.checkArgument(isValidTTL, "TTL value should be between 0 and 5184000000");
    }

    /**
     * validates the secureItem while getting the data.
     *
     * @param secureItem SecureItem
     */
    public void validateGetRequest(SecureItem secureItem) {
        //Item cannot be null and id cannot be blank
        Preconditions.checkArgument(null != secureItem, "SecureItem cannot be null.");
        // Gets only need an id; value and TTL are not checked.
        Preconditions.checkArgument(StringUtils.isNotBlank(secureItem.getId()), "Id cannot be blank.");
    }

    /**
     * validates the configuration payload while storage instantiation.
     */
    public void validateConfiguration(SecureStorageConfiguration configuration) {
        //configuration cannot be null
        Preconditions.checkArgument(null != configuration, "SecureStorageConfiguration cannot be null.");

        //Feature info validation
        validateFeatureInfo(configuration.getFeatureInfo());

        //Validate accessibility options
        validateAccesibilityOptions(configuration.getAuthenticationOptions());

        //validate the value transformer
        Preconditions.checkArgument(null != configuration.getAttributeTransformer(), "AttributeTransformer cannot be null.");

    }

    /**
     * validates the featureInfo payload.
     */
    public void validateFeatureInfo(FeatureInfo featureInfo) {
        //featureInfo cannot be null
        Preconditions.checkArgument(null != featureInfo, "featureInfo cannot be null.");

        //featureId cannot be blank
        Preconditions.checkArgument(StringUtils.isNotBlank(featureInfo.getFeatureId()), "featureId cannot be blank.");
    }

    /**
     * Validates the accessibility options payload.
     */
    public void validateAccesibilityOptions(AuthenticationOptions authenticationOptions) {
        // Every failure here throws IllegalArgumentException, which callers turn into
        // INVALID_INPUT.
        Preconditions.checkArgument(null != authenticationOptions, "AuthenticationOptions cannot be null.");
        // Without this check a null type would count as requiring authentication, since
        // NONE.equals(null) is false.
        Preconditions.checkArgument(null != authenticationOptions.getAuthenticationType(), "AuthenticationType cannot be null.");

        // The duration is only checked when authentication is required; with NONE any value,
        // including 0 or negative, passes.
        if (!AuthenticationType.NONE.equals(authenticationOptions.getAuthenticationType())) {
            boolean isValidAuthValidityDuration = authenticationOptions.getAuthenticationValidityDurationSeconds() > 0;
            Preconditions.checkArgument(isValidAuthValidityDuration, "Authentication validity duration should be greater than 0.");
        }
    }
}
