package com.amazon.mShop.alexa.ui.ssnap.factories;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.amazon.mShop.alexa.ui.ssnap.SSNAPPresentationType;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiTransition;
import com.google.common.base.Preconditions;

/**
 * Maps a presentation type to a new Bundle holding the UI content style and transition.
 */
public class SSNAPFragmentLaunchParametersFactory {

  /**
   * Base method for obtaining the fragment launch parameters that are going to be used by the SSNAP
   * framework when launching the fragment.
   *
   * @param presentationType = SSNAPPresentationType represenation type from the possible values
   *     supported.
   * @return A {@link Bundle} instance that contains the key-value pairs consumed by the SSNAP
   *     framework to launch the fragment with the specified presentation type.
   */
  public Bundle getFragmentLaunchParameters(
      @NonNull final SSNAPPresentationType presentationType) {

    Preconditions.checkNotNull(presentationType);

    // Any type other than OVERLAY gets the screen parameters (PAGE with SLIDE), including enum
    // values added later.
    switch (presentationType) {
      case OVERLAY:
        return getOverlayFragmentLaunchParameters();
      default:
        return getScreenFragmentLaunchParameters();
    }
  }

  /**
   * Auxiliary method for getting the overlay fragment launch parameters. This method sets the
   * {@link UiContentStyle#TRANSPARENT_FULLSCREEN} as the {@link UiContentStyle} and {@link
   * UiTransition#NONE} as the transition to be used for its own launch.
   *
   * @return A {@link Bundle} instance that contains the overlay presentation type parameters.
   */
  protected Bundle getOverlayFragmentLaunchParameters() {
    // A new Bundle is built per call, so a caller may modify it without affecting other launches.
    final Bundle fragmentLaunchparameters = new Bundle();
    // Both methods must use these exact keys. The overlay and screen variants differ only in the
    // values stored under them.
    fragmentLaunchparameters.putSerializable(
        "ui.content.style", UiContentStyle.TRANSPARENT_FULLSCREEN);
    fragmentLaunchparameters.putSerializable("ui.transition", UiTransition.NONE);
    return fragmentLaunchparameters;
  }

  /**
   * Auxiliary method for getting the screen fragment launch parameters. This method sets the {@link
   * UiContentStyle#PAGE} as the {@link UiContentStyle} and {@link UiTransition#SLIDE} as the
   * transition to be used for its own launch.
   *
   * @return A {@link Bundle} instance that contains the screen presentation type parameters.
   */
  protected Bundle getScreenFragmentLaunchParameters() {
    final Bundle fragmentLaunchparameters = new Bundle();
    fragmentLaunchparameters.putSerializable("ui.content.style", UiContentStyle.PAGE);
    fragmentLaunchparameters.putSerializable("ui.transition", UiTransition.SLIDE);
    return fragmentLaunchparameters;
  }
}
