/*
 * Dagger factory that builds a new BlackjackParamServiceImpl on every get(); its single enum
 * constant is the shared factory that create() returns.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import dagger.internal.Factory;

public enum BlackjackParamServiceImpl_Factory
    implements Factory<BlackjackParamServiceImpl> {
  INSTANCE;

  @Override
  public BlackjackParamServiceImpl get() {
    return new BlackjackParamServiceImpl();
  }

  public static Factory<BlackjackParamServiceImpl> create() {
    return INSTANCE;
  }
}
