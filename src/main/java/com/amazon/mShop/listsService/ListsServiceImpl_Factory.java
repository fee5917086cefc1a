/*
 * Stateless enum singleton factory; every get builds a new ListsServiceImpl through its
 * package-private constructor.
 */
package com.amazon.mShop.listsService;

import dagger.internal.Factory;

public enum ListsServiceImpl_Factory implements Factory<ListsServiceImpl> {
  INSTANCE;

  @Override
  public ListsServiceImpl get() {
    return new ListsServiceImpl();
  }

  public static Factory<ListsServiceImpl> create() {
    return INSTANCE;
  }
}
