package com.amazon.internationalization.service.localizationconfiguration.suggestion;

/**
 * Kinds of marketplace suggestion rules, each matching the device's country and language its own
 * way.
 */
public enum SuggestionRuleType {
    OVERRIDE,
    COUNTRY,
    INTERNATIONAL_SHOPPING,
    LANGUAGE,
    DEFAULT
}
