/*
 * Stateless singleton Dagger factory; each get() builds a new WeblabAdapter, and create() returns
 * the single enum instance.
 */
package com.amazon.mShop.permission.v2.util;

import dagger.internal.Factory;

public enum WeblabAdapter_Factory implements Factory<WeblabAdapter> {
  INSTANCE;

  @Override
  public WeblabAdapter get() {
    return new WeblabAdapter();
  }

  public static Factory<WeblabAdapter> create() {
    return INSTANCE;
  }
}
