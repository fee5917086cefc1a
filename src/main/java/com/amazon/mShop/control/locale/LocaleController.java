package com.amazon.mShop.control.locale;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.LocaleRequest;
import com.amazon.rio.j2me.client.services.mShop.LocaleResponse;
import com.amazon.rio.j2me.client.services.mShop.LocaleResponseListener;

/**
 * Controller for switching the application locale
 */
public final class LocaleController extends BaseController implements LocaleResponseListener {

  /** Subscriber to Language Switch notifications */
  final LocaleSwitchSubscriber mSubscriber;

  /**
   * Task callback to attach to the next mShop Service locale call
   */
  private TaskCallback mTaskCallback;

  /**
   * Instantiate this controller
   *
   * @param subscriber
   *            The subscriber we notify when the response is complete
   */
  public LocaleController(final LocaleSwitchSubscriber subscriber) {
    mSubscriber = subscriber;
  }

  @Override
  protected GenericSubscriber getSubscriber() {
    return mSubscriber;
  }

  /**
   * Switch locale using the specified application locale
   *
   * @param appLocale
   *            the new locale
   * @param taskCallback
   *            task callback told when the call begins and ends; may be null
   */
  public void switchLanguage(final AppLocale appLocale, final TaskCallback taskCallback) {
    mTaskCallback = taskCallback;
    final LocaleRequest request = new LocaleRequest();
    // appLocale must not be null; its code is the requested locale.
    request.setCode(appLocale.code);
    final ServiceCall serviceCall = ServiceController.getMShopService().locale(request, this);
    serviceCallStarted(serviceCall, mTaskCallback);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void completed(final LocaleResponse response, final ServiceCall sc) {
    Platform.Factory.getInstance().invokeLater(new Runnable() {

      public void run() {
        if (isRunningServiceCall(sc)) {
          
          // The subscriber gets the code the server reports as current, which is not necessarily
          // the one requested. It is notified before serviceCallCompleted(), the reverse of the
          // sign-out order.
          mSubscriber.onLocaleSwitchCompleted(response.getCurrentCode());
          serviceCallCompleted();
        }
      }
    });
  }
}
