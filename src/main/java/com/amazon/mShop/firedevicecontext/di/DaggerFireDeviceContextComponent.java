/*
 * Wires the object graph that supplies FireDeviceContextShopKitModule with a
 * FireDeviceContextServiceImpl through member injection. build() falls back to a new
 * FireDeviceContextInternalModule. initialize() then wraps the module's factory in a memoizing
 * provider and hands that provider to the members injector, which inject() delegates to.
 */
package com.amazon.mShop.firedevicecontext.di;

import com.amazon.mShop.firedevicecontext.impl.FireDeviceContextServiceImpl;
import com.amazon.mShop.firedevicecontext.impl.FireDeviceContextShopKitModule;
import com.amazon.mShop.firedevicecontext.impl.FireDeviceContextShopKitModule_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerFireDeviceContextComponent implements FireDeviceContextComponent {
  private Provider<FireDeviceContextServiceImpl>
      providesFireDeviceContextServiceImplProvider;

  private MembersInjector<FireDeviceContextShopKitModule>
      fireDeviceContextShopKitModuleMembersInjector;

  private DaggerFireDeviceContextComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static FireDeviceContextComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first object the factory returns. Every injection through this
    // component gets that same instance, but a second component would build its own.
    this.providesFireDeviceContextServiceImplProvider =
        DoubleCheck.provider(
            FireDeviceContextInternalModule_ProvidesFireDeviceContextServiceImplFactory.create(
                builder.fireDeviceContextInternalModule));

    // The injector gets the memoized provider, so each injected target shares one service
    // instance.
    this.fireDeviceContextShopKitModuleMembersInjector =
        FireDeviceContextShopKitModule_MembersInjector.create(
            providesFireDeviceContextServiceImplProvider);
  }

  @Override
  public void inject(FireDeviceContextShopKitModule target) {
    fireDeviceContextShopKitModuleMembersInjector.injectMembers(target);
  }

  public static final class Builder {
    private FireDeviceContextInternalModule fireDeviceContextInternalModule;

    /**
     * Only builder() can create this, and no setter exists, so build() always uses a fresh default
     * module.
     */
    private Builder() {}

    public FireDeviceContextComponent build() {
      if (fireDeviceContextInternalModule == null) {
        this.fireDeviceContextInternalModule = new FireDeviceContextInternalModule();
      }
      return new DaggerFireDeviceContextComponent(this);
    }
  }
}
