package com.amazon.mShop.alexa.ui.ssnap.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ui.AlexaView;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPContract;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPLauncherType;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPMetricsRecorder;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPPresentationType;
import com.amazon.mShop.alexa.ui.ssnap.factories.SSNAPFragmentLaunchParametersFactory;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;

/**
 * Shared base for SSNAP builders. It holds the caller's metadata Bundle and a factory that turns
 * the presentation type into fragment launch parameters.
 */
public abstract class BaseSSNAPBuilder implements SSNAPContract.Builder {
  protected final Bundle mMetadata;
  protected final SSNAPFragmentLaunchParametersFactory mLaunchParametersFactory;

  /**
   * Main constructor for BaseSSNAPBuilder.
   *
   * @param metadata A {@link Bundle} with the builder metadata.
   */
  public BaseSSNAPBuilder(@NonNull final Bundle metadata) throws NullPointerException {
    // This runs before any subclass field is initialised and before mMetadata is set. A subclass's
    // getMetricIdentifier() must therefore return a value that does not depend on its own instance
    // state.
    SSNAPMetricsRecorder.recordInitialize(getMetricIdentifier());
    this.mLaunchParametersFactory = new SSNAPFragmentLaunchParametersFactory();
    // The caller's Bundle reference is kept as is, so later changes the caller makes to it are
    // seen by this builder.
    this.mMetadata = metadata;
  }

  /**
   * Basic abstract method for getting the FeatureLaunchParameters instance, so we can include the
   * default launch parameters.
   *
   * @param ssnapEventsListener instance of the default EventsLitener
   * @return An instance of {@link FeatureLaunchParameters}
   */
  protected abstract FeatureLaunchParameters getFeatureLaunchParameters(
      final SSNAPContract.EventsListener ssnapEventsListener);

  /**
   * Abstract method for obtaining the modal identifier view.
   *
   * @return This method always returns a non-null object for the fragment.
   */
  protected abstract String getModalIdentifier();

  /**
   * Abstract method for obtaining the metric identifier view.
   *
   * @return This method always returns a non-null object for the fragment.
   */
  protected abstract String getMetricIdentifier();

  /**
   * Abstract method for obtaining the current {@link AlexaView} view identifier.
   *
   * @return This method always returns a non-null object for the fragment.
   */
  protected abstract AlexaView getViewType();

  /**
   * Auxiliary method for validating the SSNAP object, the builder can't launch if the SSNAP is not
   * available.
   */
  protected void verifySSNAPAvailability() throws NullPointerException {
    // The metric is recorded before the throw, so the failure is counted even when the caller
    // catches the exception. Unavailability is signalled as a NullPointerException, which matches
    // the constructor's throws clause.
    if (!obtainSSNAPHelper().isSsnapAvailable()) {
      SSNAPMetricsRecorder.recordSSNAPUnavailable(getMetricIdentifier());
      throw new NullPointerException("SSNAP is not available");
    }
  }

  /**
   * Base method for getting the default SSNAPLauncherType. It can be overridden by child classes.
   *
   * @return This implementation always returns {@link SSNAPLauncherType#NAVIGATION}
   */
  protected SSNAPLauncherType getLauncherType() {
    return SSNAPLauncherType.NAVIGATION;
  }

  /**
   * Base method for getting the SSNAP presentation type. The {@link SSNAPPresentationType}
   * could vary based on the view for which the fragment is being launched.
   *
   * @return This implementation always returns an {@link SSNAPPresentationType#OVERLAY} type.
   */
  protected SSNAPPresentationType getPresentationType() {
    return SSNAPPresentationType.OVERLAY;
  }

  /**
   * Auxiliary method for getting the fragment launch parameters. It first obtains the fragment
   * presentation type from the {@link #getPresentationType()} method, and then uses the
   * SSNAPFragmentLaunchParametersFactory to return the respective {@link Bundle} launch parameters.
   * Child classes can override the {@link #getPresentationType()} method to fit the corresponding
   * presentation type.
   *
   * @return A {@link Bundle} associated with the SSNAP launch parameters for the presentation type.
   */
  protected Bundle getFragmentLaunchParameters() {
    // The presentation type is read on every call, so overriding getPresentationType() is enough
    // to switch between the overlay and screen Bundles.
    return this.mLaunchParametersFactory.getFragmentLaunchParameters(getPresentationType());
  }

  /**
   * Auxiliary method for obtaining the {@link SsnapHelper} instance.
   *
   * @return This method always returns a non-null value.
   */
  protected SsnapHelper obtainSSNAPHelper() {
    // The helper is looked up from the component provider on every call rather than cached in the
    // builder.
    return AlexaComponentProvider.getComponent().getSsnapHelper();
  }
}
