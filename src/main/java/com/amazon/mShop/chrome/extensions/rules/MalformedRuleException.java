package com.amazon.mShop.chrome.extensions.rules;

/**
 * Thrown when a chrome context rule can't be parsed or evaluated.
 */
public class MalformedRuleException extends Exception {
    public MalformedRuleException(String message) {
        super(message);
    }
}
