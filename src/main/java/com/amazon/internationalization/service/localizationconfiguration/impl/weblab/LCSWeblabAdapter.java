package com.amazon.internationalization.service.localizationconfiguration.impl.weblab;

import com.amazon.internationalization.service.localizationconfiguration.weblab.WeblabAdapter;
import com.amazon.mShop.weblab.Weblab;

// Weblab used in Redstone.
public class LCSWeblabAdapter implements WeblabAdapter {
  private final Weblab mWeblab;

  /**
   * @param name The id of the Weblab in MShopPhoneLib's Weblab.java enum
   */
  public LCSWeblabAdapter(String name) {
    // Weblab.getWeblab throws IllegalArgumentException for a name it does not know. It is rethrown
    // with a message saying where the name must be added, so construction fails instead of
    // yielding an adapter without a weblab.
    try {
      mWeblab = Weblab.getWeblab(name);
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException(
          "Weblab "
              + name
              + " is not found in MShopPhoneLib's Weblab.java enum.\n"
              + "Please add your Weblab to MShopPhoneLib's Weblab.java");
    }
  }

  /**
   * Triggers Weblab and records the trigger.
   *
   * @return the weblab treatment branch
   */
  @Override
  public String getTreatment() {
    // Every call records a trigger as well as reading the treatment, so reading the treatment is
    // never free of side effects.
    return mWeblab.getWeblab().getTreatmentAndRecordTrigger().getTreatment();
  }

  /**
   * Get the name of the Weblab
   *
   * @return the weblab's name
   */
  @Override
  public String getName() {
    return mWeblab.getWeblab().getName();
  }
}
