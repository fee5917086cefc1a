/*
 * Stateless Dagger factory held as a single enum constant; every get call returns a new
 * LocalizationPickerPreferences built with its no-argument constructor.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import dagger.internal.Factory;

public enum LocalizationPickerPreferences_Factory implements Factory<LocalizationPickerPreferences> {
  INSTANCE;

  @Override
  public LocalizationPickerPreferences get() {
    return new LocalizationPickerPreferences();
  }

  public static Factory<LocalizationPickerPreferences> create() {
    return INSTANCE;
  }
}
