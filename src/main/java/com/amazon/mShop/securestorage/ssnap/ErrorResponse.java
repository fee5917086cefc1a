/*
 * Holds an error code, message and retry flag, serialized to JSON when bridge promises are
 * rejected; the code and retry flag can be set after building.
 */
package com.amazon.mShop.securestorage.ssnap;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@EqualsAndHashCode
@Builder
public class ErrorResponse {
    @Setter
    private String errorCode;
    private String errorMessage;
    @Setter
    private boolean isRetryable;
}
