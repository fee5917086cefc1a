package com.amazon.internationalization.service.localizationconfiguration.locale;

import java.util.Locale;

/**
 * BetaLocale is the interface for the beta locales offered to the device. A weblab is associated
 * to the locale.
 */
public interface BetaLocale {
  /**
   * The Locale of the beta locale
   *
   * @return the beta locale
   */
  Locale getLocale();
  /**
   * The associated weblab for the beta
   *
   * @return the beta locale's weblab name
   */
  String getWeblabName();
}
