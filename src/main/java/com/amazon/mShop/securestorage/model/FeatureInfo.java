package com.amazon.mShop.securestorage.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The feature that owns the stored items; its id also names the feature's key.
 */
@Builder
@Getter
@EqualsAndHashCode
@ToString
public class FeatureInfo {
    private String featureId;
}
