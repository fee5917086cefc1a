package com.amazon.internationalization.service.localizationconfiguration.suggestion;

import java.util.Map;
import java.util.Set;

/**
 * Rule to suggest marketplace or locale based on the object type and an object value.
 */
public interface SuggestionRule {

  /**
   * The type of the suggestion rule.
   */
  SuggestionRuleType getType();

  /**
   * The complete suggestion rule mapping that is configured.
   * It is a mapping of certain object to a corresponding marketplace or locale.
   * @return suggestion mapping
   */
  Map<Object, Suggestion> getConfiguredSuggestionMapping();

  /**
   * Takes the marketplaces whose suggestion mappings are to be dropped from this rule's configured
   * mapping.
   */
  void removeSuggestionMappingsForMarketplaces(Set<String> marketplacesToRemove);
}
