package com.amazon.mShop.listsService.operations;

import lombok.Data;

/**
 * An output basically says true or false for whether or not the response has an error.
 * Error checking can be very endpoint specific so added this here as a base mechanism.  Each operation
 * can override the 'validateResponse' method as needed.
 */
@Data
public class APIOutput {
    /**
     * Lombok generates isHasError and setHasError; Gson reads the JSON key "hasError", defaulting
     * to false.
     */
    boolean hasError;
}
