package com.amazon.mShop.alexa.ui.ssnap.base;

import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ui.ssnap.SSNAPContract;

/**
 * Base for events dispatchers. It only supplies the SsnapHelper, which is fetched fresh from the
 * component provider on each call.
 */
public abstract class BaseSSNAPEventsDispatcher implements SSNAPContract.EventsDispatcher {

  /**
   * Auxiliary method for obtaining the {@link SsnapHelper} instance.
   *
   * @return This method always returns a non-null value.
   */
  protected SsnapHelper obtainSSNAPHelper() {
    return AlexaComponentProvider.getComponent().getSsnapHelper();
  }
}
