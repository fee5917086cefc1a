/*
 * Builds a save-preferences URL from a request and hands it to a task made by the factory, which
 * sends it in the background and reports the outcome through the request's callback. The
 * marketplace host and id, the locale, an export flag and an optional currency become query
 * parameters. The export flag comes from a value in shared preferences when one is stored.
 */
package com.amazon.internationalization.service.localization.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localization.metrics.DCMMetricsRecorder;
import com.amazon.internationalization.service.localization.utils.Args;

import org.apache.commons.lang3.StringUtils;

public class CustomerPreferencesSaver {
    private final SaveCustomerPreferencesTaskFactory mFactory;
    private final Context mContext;
    private final DCMMetricsRecorder mMetricsRecorder;

    public CustomerPreferencesSaver(final SaveCustomerPreferencesTaskFactory factory,
                                    final Context context,
                                    final DCMMetricsRecorder metricsRecorder) {
        // Each collaborator is checked here once, so the other methods use the fields without
        // further checks.
        Args.checkArgumentNotNull(factory, "factory cannot be null");
        Args.checkArgumentNotNull(context, "context cannot be null");
        Args.checkArgumentNotNull(metricsRecorder, "metricsRecorder cannot be null");
        mFactory = factory;
        mContext = context;
        mMetricsRecorder = metricsRecorder;
    }

    /**
     * Only the request's marketplace, locale and callback are checked, and a null request fails on
     * the first getter call. execute returns at once, so the result reaches the callback later and
     * not through this method.
     */
    public void save(final SavePreferencesRequest savePreferencesRequest) {
        Args.checkArgumentNotNull(savePreferencesRequest.getMarketplace(), "marketplace cannot be null");
        Args.checkArgumentNotNull(savePreferencesRequest.getLocale(), "locale cannot be null");
        Args.checkArgumentNotNull(savePreferencesRequest.getCallback(), "callback cannot be null");
        final String endPoint = getCustomerPreferenceEndpoint(savePreferencesRequest);
        mFactory.create(
                savePreferencesRequest,
                mMetricsRecorder)
                .execute(
                        endPoint
                );
    }

    public void saveAsync(final SavePreferencesRequest savePreferencesRequest) {
        // The callback gets the "Saving asynchronously" success message right after the task
        // starts, before any response arrives. When the task finishes, it calls the same callback
        // again with its own result.
        this.save(savePreferencesRequest);
        savePreferencesRequest.getCallback().onSuccess("Saving asynchronously");
    }

    private String getCustomerPreferenceEndpoint(final SavePreferencesRequest savePreferencesRequest) {
        // For locale en_US the last argument becomes "en-US", which gives ref=icp_lop_en-US_ls.
        // The fourth placeholder is "1" or "0", taken from isExportMode.
        final String unformattedEndpoint = "%1$s/gp/customer-preferences/ajax/save-preferences.html?mp=%2$s&lop=%3$s&ais=%4$s&ref=icp_lop_%5$s_ls";
        final String customerPreferenceEndPoint = String.format(
                unformattedEndpoint,
                savePreferencesRequest.getMarketplace().getSecureWebViewHost(),
                savePreferencesRequest.getMarketplace().getObfuscatedId(),
                LanguageTag.toLocaleString(savePreferencesRequest.getLocale()),
                isExportMode(savePreferencesRequest) ? "1" : "0",
                savePreferencesRequest.getLocale().toString().replace("_", "-")
        );

        // The parameter is added only when a currency was given, for example "&cop=USD". The task
        // then also needs a nonzero saveCopCode in the reply to report success.
        if (savePreferencesRequest.getCurrency() != null) {
            return customerPreferenceEndPoint + "&cop=" + savePreferencesRequest.getCurrency().getCurrencyCode();
        }
        return customerPreferenceEndPoint;
    }

    private Boolean isExportMode(final SavePreferencesRequest savePreferencesRequest) {
        //Get the default Export Mode returned for the marketplace
        final Boolean isCurrentMarketplaceExportMode = savePreferencesRequest.getMarketplace().isInternationalStore();
        //Read the config domain stored by the resolver for US
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "com.amazon.aee.resolver.SHARED_PREFERENCES_FILE", Context.MODE_PRIVATE);
        final String configDomainForUS = sharedPreferences.getString("configDomain_US", "");
        // Any stored value overrides the marketplace flag: "exports" gives true, and any other
        // non-empty value gives false.
        if (StringUtils.isNotEmpty(configDomainForUS)) {
            return configDomainForUS.equals("exports");
        }

        //Otherwise fall back to the marketplace's own export flag
        return isCurrentMarketplaceExportMode;
    }
}
