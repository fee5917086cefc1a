/*
 * Sends a locale change to the mShop service and reports the server's resulting locale code to a
 * subscriber. switchLanguage starts the call and registers it with BaseController. When the
 * response arrives, completed moves to the platform's later-run queue and notifies the subscriber
 * only if that call is still the running one.
 */
package com.amazon.windowshop.locale;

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

public final class LocaleController extends BaseController implements LocaleResponseListener {

    private TaskCallback mTaskCallback;
    final LocaleSwitchSubscriber mSubscriber;

    public LocaleController(LocaleSwitchSubscriber subscriber) {
        mSubscriber = subscriber;
    }

    @Override
    protected final GenericSubscriber getSubscriber() {
        return mSubscriber;
    }

    /**
     * Sends the locale's code in a LocaleRequest with this controller as the listener; the task
     * callback may be null, as LocaleSwitchActivity passes it.
     */
    public final void switchLanguage(AppLocale locale, TaskCallback taskCallback) {
        mTaskCallback = taskCallback;
        LocaleRequest request = new LocaleRequest();
        request.setCode(locale.code);
        ServiceCall sc = ServiceController.getMShopService().locale(request, this);
        serviceCallStarted(sc, mTaskCallback);
    }

    // ------
    // ------ LocaleResponseListener
    // ------
    @Override
    public final void completed(final LocaleResponse value, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
                @Override
                public void run() {
                    // A response whose call is no longer the one BaseController tracks as running
                    // is ignored, and the subscriber hears nothing.
                    if (isRunningServiceCall(sc)) {
                        mSubscriber.onLocaleSwitchCompleted(value.getCurrentCode());
                        serviceCallCompleted();
                    }
            }
        });
    }
}
