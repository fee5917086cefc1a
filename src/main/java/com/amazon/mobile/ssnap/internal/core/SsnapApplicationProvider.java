package com.amazon.mobile.ssnap.internal.core;

import android.app.Application;

import com.amazon.platform.extension.core.AppStartListener;

/**
 * Provider for the application context.
 */
public enum SsnapApplicationProvider {
  /**
   * An enum with one constant, so exactly one provider exists per class loader.
   */
  INSTANCE;

  /**
   * Null until setApplication is called. Building a ReactInstanceManager reads it, so it must be
   * set first.
   */
  private Application mApplication;

  /**
   * Returns the singleton instance of the provider
   *
   * @return the provider instance
   */
  public static SsnapApplicationProvider create() {
    return INSTANCE;
  }

  /** Sets the reference to the valid SSNAP root {@link Application}. */
  public void setApplication(Application application) {
    this.mApplication = application;
  }

  /**
   * Provides a reference to the currently valid SSNAP root application. This maps to the
   * {@link Application} passed in with {@link #setApplication(Application)}.
   *
   * @return currently valid SSNAP root {@link Application}.
   */
  public Application getApplication() {
    return mApplication;
  }

  /**
   * An {@link AppStartListener} listener, which associates the application object with this
   * provider.
   */
  public static final class ApplicationInjectionHandler implements AppStartListener {

    @Override
    public void onAppStarting(Application application) {
      // Each call overwrites the previously stored application.
      SsnapApplicationProvider.create().setApplication(application);
    }
  }
}
