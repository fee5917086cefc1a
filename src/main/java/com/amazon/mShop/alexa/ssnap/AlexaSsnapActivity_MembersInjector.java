/*
 * Dagger members injector that sets the protected mMShopMetricsRecorder field of an
 * AlexaSsnapActivity, calling the provider's get on every injection. injectMembers rejects a null
 * instance with NullPointerException, while the static injectMMShopMetricsRecorder sets the field
 * without that check.
 */
package com.amazon.mShop.alexa.ssnap;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlexaSsnapActivity_MembersInjector implements MembersInjector<AlexaSsnapActivity> {
  private final Provider<MShopMetricsRecorder> mMShopMetricsRecorderProvider;

  public AlexaSsnapActivity_MembersInjector(Provider<MShopMetricsRecorder> mMShopMetricsRecorderProvider) {
    this.mMShopMetricsRecorderProvider = mMShopMetricsRecorderProvider;
  }

  public static MembersInjector<AlexaSsnapActivity> create(
      Provider<MShopMetricsRecorder> mMShopMetricsRecorderProvider) {
    return new AlexaSsnapActivity_MembersInjector(mMShopMetricsRecorderProvider);
  }

  @Override
  public void injectMembers(AlexaSsnapActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because this class shares the package that can access the protected
    // field.
    instance.mMShopMetricsRecorder = mMShopMetricsRecorderProvider.get();
  }

  public static void injectMMShopMetricsRecorder(AlexaSsnapActivity instance,
      Provider<MShopMetricsRecorder> mMShopMetricsRecorderProvider) {
    instance.mMShopMetricsRecorder = mMShopMetricsRecorderProvider.get();
  }
}
