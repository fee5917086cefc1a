package com.amazon.mShop.alexa.ui.ssnap.factories;

import androidx.annotation.NonNull;

import com.amazon.mShop.alexa.ui.ssnap.SSNAPPresentationType;
import com.amazon.mShop.modal.api.ModalConfiguration;
import com.amazon.mShop.modal.api.layout.FullScreenModalLayout;
import com.amazon.mShop.modal.api.layout.FullScreenModalParameters;
import com.amazon.mShop.modal.api.layout.OverlayModalLayout;
import com.amazon.mShop.modal.api.layout.OverlayModalParameters;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.google.common.base.Preconditions;

/**
 * Maps a presentation type to the matching modal layout and its parameters.
 */
public class SSNAPModalConfigurationFactory {

  /**
   * Returns the SSNAP {@link ModalConfiguration} for the specified {@link SSNAPPresentationType}.
   *
   * @param presentationType = SSNAPPresentationType represenation type from the possible values
   *     supported.
   * @return The {@link ModalConfiguration} instance that contains the corresponding Modal
   *     configuration parameters.
   * @throws NullPointerException If any parameter required for the ModalConfiguration is null
   */
  public ModalConfiguration getModalConfiguration(
      @NonNull final SSNAPPresentationType presentationType,
      @NonNull final FragmentGenerator fragmentGenerator) {

    // Both arguments are checked before branching, so a null generator fails the same way for
    // either type.
    Preconditions.checkNotNull(presentationType);
    Preconditions.checkNotNull(fragmentGenerator);

    // As in SSNAPFragmentLaunchParametersFactory, only OVERLAY is special-cased and everything
    // else is full screen. Keeping the two switches alike pairs an overlay modal with overlay
    // fragment parameters.
    switch (presentationType) {
      case OVERLAY:
        return getOverlayModalConfiguration(fragmentGenerator);
      default:
        return getScreenModalConfiguration(fragmentGenerator);
    }
  }

  /**
   * Auxiliary method for getting the {@link ModalConfiguration} for the Overlay presentation type.
   *
   * @return The {@link ModalConfiguration} instance for the corresponding presentation type.
   */
  protected ModalConfiguration getOverlayModalConfiguration(
      @NonNull final FragmentGenerator fragmentGenerator) {
    // Only the fragment generator is set; every other overlay parameter keeps the builder's
    // defaults.
    return new ModalConfiguration(
        OverlayModalLayout.class,
        OverlayModalParameters.builder(fragmentGenerator).build());
  }

  /**
   * Auxiliary method for getting the {@link ModalConfiguration} for the Screen presentation type.
   *
   * @return The {@link ModalConfiguration} instance for the corresponding presentation type.
   */
  protected ModalConfiguration getScreenModalConfiguration(
      @NonNull final FragmentGenerator fragmentGenerator) {
    return new ModalConfiguration(
        FullScreenModalLayout.class, new FullScreenModalParameters(fragmentGenerator));
  }
}
