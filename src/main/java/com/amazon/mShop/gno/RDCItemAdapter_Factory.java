package com.amazon.mShop.gno;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Each get() builds a new adapter and then runs member injection on it.
 */
public final class RDCItemAdapter_Factory implements Factory<RDCItemAdapter> {
  private final MembersInjector<RDCItemAdapter> rDCItemAdapterMembersInjector;

  public RDCItemAdapter_Factory(
      MembersInjector<RDCItemAdapter> rDCItemAdapterMembersInjector) {
    // This check runs only when assertions are enabled; otherwise a null value is stored as
    // given.
    assert rDCItemAdapterMembersInjector != null;
    this.rDCItemAdapterMembersInjector = rDCItemAdapterMembersInjector;
  }

  @Override
  public RDCItemAdapter get() {
    return MembersInjectors.injectMembers(
        rDCItemAdapterMembersInjector,
        new RDCItemAdapter());
  }

  public static Factory<RDCItemAdapter> create(
      MembersInjector<RDCItemAdapter> rDCItemAdapterMembersInjector) {
    return new RDCItemAdapter_Factory(rDCItemAdapterMembersInjector);
  }
}
