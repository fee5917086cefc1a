package com.amazon.paladin.device.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A pingable request whose caller is identified by its Cognito identity.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
public class CognitoAuthProvidedPingableRequest extends PingableRequest {
    private String cognitoIdentityId;
}
