package com.amazon.internationalization.service.localizationsuggestion.impl;

import com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService;

import java.util.Map;

import javax.inject.Inject;

/**
 * Holds no state. Every instance reads the shared BlackjackParamGenerator.INSTANCE, so a call from
 * any instance clears the collected state for all.
 */
public class BlackjackParamServiceImpl implements BlackjackParamService {

  @Inject
  BlackjackParamServiceImpl() { }

  /**
   * Gets {@link Map} Blackjack parameters based on logic supported by the Localization Support
   * Service.
   *
   * @return Blackjack parameters from {@link BlackjackParamGenerator}
   */
  @Override
  public Map<String, String> getMozartBlackjackParams() {
    return BlackjackParamGenerator.INSTANCE.getMozartBlackjackParams();
  }
}
