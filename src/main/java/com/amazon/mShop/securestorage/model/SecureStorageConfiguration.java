package com.amazon.mShop.securestorage.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * What a feature asks secure storage for: who it is, how its key is guarded and how its values are
 * turned into stored strings.
 */
@Builder
@Getter
@EqualsAndHashCode
@ToString
public class SecureStorageConfiguration {
    private FeatureInfo featureInfo;
    private AuthenticationOptions authenticationOptions;
    private AttributeTransformer attributeTransformer;
}
