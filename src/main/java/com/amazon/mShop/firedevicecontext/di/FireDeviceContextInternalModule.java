/*
 * Supplies a new FireDeviceContextServiceImpl to the component. The @Singleton scope makes the
 * component memoize it, so this method runs at most once per component.
 */
package com.amazon.mShop.firedevicecontext.di;

import com.amazon.mShop.firedevicecontext.impl.FireDeviceContextServiceImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module for the {@link FireDeviceContextComponent}
 */

@Module
public class FireDeviceContextInternalModule {
    @Provides
    @Singleton
    public FireDeviceContextServiceImpl providesFireDeviceContextServiceImpl() {
      return new FireDeviceContextServiceImpl();
    }
}
