/*
 * Sends the customer's marketplace, locale and optional currency to a remote endpoint by building
 * a URL from a string resource and executing it on a task from the factory, which also receives
 * the callback and the metrics recorder. save hands the caller's callback to the task, while
 * saveAsync sends the request with a no-op callback and reports success to the caller at once.
 */
package com.amazon.shopkit.service.localization.impl.preferences;

import android.content.Context;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.impl.R;
import com.amazon.shopkit.service.localization.impl.metrics.DCMMetricsRecorder;
import com.amazon.shopkit.service.localization.preferences.CustomerPreferencesSaverCallback;
import com.google.common.base.Preconditions;

import java.util.Currency;
import java.util.Locale;

import javax.annotation.Nullable;

public class CustomerPreferencesSaver {
    private final SaveCustomerPreferencesTaskFactory mFactory;
    private final Context mContext;
    private final DCMMetricsRecorder mMetricsRecorder;
    /**
     * Used by saveAsync so that save's non-null callback check holds; outcomes of those requests
     * are discarded.
     */
    private final CustomerPreferencesSaverCallback mEmptyCallback = new CustomerPreferencesSaverCallback() {
        @Override
        public void onSuccess(final String detailedMessage) {

        }

        @Override
        public void onFail(final String detailedMessage) {

        }
    };

    public CustomerPreferencesSaver(final SaveCustomerPreferencesTaskFactory factory, final Context context, final DCMMetricsRecorder metricsRecorder) {
        Preconditions.checkArgument(factory != null);
        Preconditions.checkArgument(context != null);
        Preconditions.checkArgument(metricsRecorder != null);
        mFactory = factory;
        mContext = context;
        mMetricsRecorder = metricsRecorder;
    }

    public void save(final Marketplace marketplace, final Locale locale, @Nullable final Currency currency, final CustomerPreferencesSaverCallback callback) {
        Preconditions.checkArgument(marketplace != null);
        Preconditions.checkArgument(locale != null);
        Preconditions.checkArgument(callback != null);
        // Every call gets a new task from the factory, carrying this request's callback and the
        // shared recorder; the endpoint URL is the only argument passed to execute.
        mFactory.create(callback, mMetricsRecorder).execute(getCustomerPreferenceEndpoint(marketplace, locale, currency));
    }

    public void saveAsync(final Marketplace marketplace, final Locale locale, @Nullable final CustomerPreferencesSaverCallback callback) {
        // This path always sends no currency, and the caller's success message is delivered right
        // after the request is handed off, before any result exists.
        save(marketplace, locale, null, mEmptyCallback);
        if (callback != null) {
            callback.onSuccess("Saving asynchronously");
        }
    }

    private String getCustomerPreferenceEndpoint(final Marketplace marketplace, final Locale locale, final @Nullable Currency currency) {
        // The resource format takes five arguments in order: secure web view host, marketplace id,
        // locale string, a 1 or 0 flag for an international store, and the locale with underscores
        // replaced by hyphens; for example, the locale en_GB fills the third slot with en_GB and
        // the fifth with en-GB.
        String endpoint = String.format(mContext.getString(R.string.mozart_customer_preferences_endpoint),

                marketplace.getSecureWebViewHost(),
                marketplace.getObfuscatedId(),

                locale.toString(),
                marketplace.isInternationalStore() ? "1" : "0",
                locale.toString().replace("_", "-"));

        if (currency != null) {
            // Appended as a further query parameter, which relies on the formatted endpoint
            // already having a query string; for example, a EUR currency adds &cop=EUR.
            endpoint += "&cop=" + currency.getCurrencyCode();
        }

        return endpoint;
    }
}
