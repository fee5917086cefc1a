package com.amazon.mShop.alexa.ui.ssnap.factories;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.mShop.alexa.ui.AlexaView;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPContract;
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseBuilder;

public class SSNAPModuleBuilderFactory {

  /**
   * Returns the SSNAP builder based on the requested AlexaView type. If the argument is VISUAL_RESPONSE,
   * the factory returns a VisualResponseBuilder. Otherwise, null is returned.
   *
   * @param view AlexaView type
   */
  @Nullable
  public SSNAPContract.Builder getBuilder(@NonNull final AlexaView view)
      throws Exception {
    // Passes an empty Bundle, never null, so builders created this way always get metadata.
    return getBuilder(view, new Bundle());
  }

  /**
   * Returns the SSNAP builder based on the requested AlexaView type. If the argument is VISUAL_RESPONSE,
   * the factory returns a VisualResponseBuilder. Otherwise, null is returned.
   *
   * @param view AlexaView type
   */
  @Nullable
  public SSNAPContract.Builder getBuilder(
      @NonNull final AlexaView view, @Nullable final Bundle metadata)
      throws Exception {
    // A null view throws NullPointerException at this switch. Every view except VISUAL_RESPONSE
    // falls through to null, and a null metadata Bundle is passed on unchanged.
    switch (view) {
      case VISUAL_RESPONSE:
        return new VisualResponseBuilder(metadata);
    }
    return null;
  }
}
