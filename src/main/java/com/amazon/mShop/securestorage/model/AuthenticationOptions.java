package com.amazon.mShop.securestorage.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * How a feature's key is guarded. Without a type, no authentication is asked for.
 */
@Builder
@Getter
@EqualsAndHashCode
@ToString
public class AuthenticationOptions {
    @Builder.Default
    private AuthenticationType authenticationType = AuthenticationType.NONE;
    private int authenticationValidityDurationSeconds;
}
