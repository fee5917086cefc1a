/*
 * Supplies TestPermissionState objects through a single enum INSTANCE; get constructs a new one on
 * every call.
 */
package com.amazon.mShop.permission.v2.storage;

import dagger.internal.Factory;

public enum TestPermissionState_Factory implements Factory<TestPermissionState> {
  INSTANCE;

  @Override
  public TestPermissionState get() {
    return new TestPermissionState();
  }

  public static Factory<TestPermissionState> create() {
    return INSTANCE;
  }
}
