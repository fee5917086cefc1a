package com.amazon.internationalization.service.localizationconfiguration.suggestion;

/**
 * Gives access to suggestion rules by their SuggestionRuleType.
 */
public interface SuggestionRulesCollection {
  /**
   * return SuggestionRule by type
   *
   * @param ruleType type of the rule
   * @return SuggestionRule
   */
  SuggestionRule getSuggestionRule(SuggestionRuleType ruleType);
}
