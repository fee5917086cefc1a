package com.amazon.mobile.ssnap.mshop.delegate;

import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabSnapshot;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.google.common.base.Strings;

/**
 * MShop specific delegate to retrieve treatments for weblabs.
 */
public class MShopWeblabDelegate implements WeblabDelegate {
  private static final String TAG = MShopWeblabDelegate.class.getSimpleName();
  private final RedstoneWeblabController mWeblabController;

  public MShopWeblabDelegate() {
    this(RedstoneWeblabController.getInstance());
  }

  MShopWeblabDelegate(final RedstoneWeblabController weblabController) {
    mWeblabController = weblabController;
  }

  /**
   * Returns a snapshot of the weblab of the given name. If the weblab isn't registered, the
   * snapshot falls back to the default treatment.
   *
   * @param weblabName Name of the weblab
   * @param defaultTreatment Name of default treatment, "C" if null or empty
   * @return A snapshot of that weblab at the time of the call.
   */
  @Override
  public WeblabSnapshot getSnapshot(final String weblabName, final String defaultTreatment) {
    // The default is resolved before the name check, so a null or empty default becomes "C".
    String treatment = Strings.isNullOrEmpty(defaultTreatment) ?  "C" : defaultTreatment;
    if(Strings.isNullOrEmpty(weblabName)) {
        // A missing name throws instead of returning a fallback snapshot.
        throw new IllegalArgumentException("Weblab name cannot be null");
    }

    try {
      IMobileWeblab weblab = mWeblabController.getWeblab(weblabName, treatment);
      return new MShopWeblabSnapshot(weblab);
    } catch (final IllegalArgumentException | IllegalStateException e) {
      Log.e(TAG, "Error getting snapshot since weblab " + weblabName + " is not registered yet!", e);
      return new MShopWeblabSnapshot(weblabName, treatment);
    }
  }

}
