/*
 * Dagger MembersInjector for SsnapInitializationStartupTask. It sets the task's four @Inject
 * fields, mCookieWriter, mApplication, mAvailability and mLocalization, from their providers,
 * calling each provider's get() once per injection. The static helpers set one field at a time
 * from a caller-supplied provider.
 */
package com.amazon.mobile.ssnap.startup;

import android.app.Application;

import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.CookieWriter;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsnapInitializationStartupTask_MembersInjector implements MembersInjector<SsnapInitializationStartupTask> {
  private final Provider<CookieWriter> mCookieWriterProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<Availability> mAvailabilityProvider;

  private final Provider<Localization> mLocalizationProvider;

  public SsnapInitializationStartupTask_MembersInjector(
      Provider<CookieWriter> mCookieWriterProvider,
      Provider<Application> mApplicationProvider,
      Provider<Availability> mAvailabilityProvider,
      Provider<Localization> mLocalizationProvider) {  
    // The provider null checks only run when Java assertions are enabled; otherwise a null
    // provider is stored and fails at its first get().
    assert mCookieWriterProvider != null;
    this.mCookieWriterProvider = mCookieWriterProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
    assert mAvailabilityProvider != null;
    this.mAvailabilityProvider = mAvailabilityProvider;
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
  }

  @Override
  public void injectMembers(SsnapInitializationStartupTask instance) {
    // A null target throws here, before any provider is resolved.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All four fields must be set, because applyTimed uses mApplication, mAvailability and
    // mLocalization in the lock step, then mCookieWriter.
    instance.mCookieWriter = mCookieWriterProvider.get();
    instance.mApplication = mApplicationProvider.get();
    instance.mAvailability = mAvailabilityProvider.get();
    instance.mLocalization = mLocalizationProvider.get();
  }

  /**
   * Static factory equivalent to the constructor; it takes the providers in the same order.
   */
  public static MembersInjector<SsnapInitializationStartupTask> create(
      Provider<CookieWriter> mCookieWriterProvider,
      Provider<Application> mApplicationProvider,
      Provider<Availability> mAvailabilityProvider,
      Provider<Localization> mLocalizationProvider) {  
    return new SsnapInitializationStartupTask_MembersInjector(mCookieWriterProvider, mApplicationProvider, mAvailabilityProvider, mLocalizationProvider);
  }

  /**
   * Sets only mCookieWriter and does no null check on the instance.
   */
  public static void injectMCookieWriter(SsnapInitializationStartupTask instance, Provider<CookieWriter> mCookieWriterProvider) {
    instance.mCookieWriter = mCookieWriterProvider.get();
  }

  /**
   * Sets only mApplication, which supplies the preferences file read during the lock step.
   */
  public static void injectMApplication(SsnapInitializationStartupTask instance, Provider<Application> mApplicationProvider) {
    instance.mApplication = mApplicationProvider.get();
  }

  /**
   * Sets only mAvailability, the source of the supported marketplace list.
   */
  public static void injectMAvailability(SsnapInitializationStartupTask instance, Provider<Availability> mAvailabilityProvider) {
    instance.mAvailability = mAvailabilityProvider.get();
  }

  /**
   * Sets only mLocalization, which turns marketplace ids into Marketplace objects.
   */
  public static void injectMLocalization(SsnapInitializationStartupTask instance, Provider<Localization> mLocalizationProvider) {
    instance.mLocalization = mLocalizationProvider.get();
  }
}
