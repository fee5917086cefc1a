/*
 * Bridges JavaScript calls into native commands: initialize builds a fixed table from action names
 * to command objects, and both execute overloads look the action up and hand the arguments and
 * callback to the matching command. Two commands share one LocalizationPrefsStore backed by a
 * private SharedPreferences file, two others are given the Localization service, and the metric
 * command gets a logger that asks Localization for the marketplace id whenever it needs one.
 * initialize must run before execute, because the table is null until then.
 */
package com.amazon.mobile.i18n.mash;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.mobile.i18n.mash.command.ChangeAppLocalizationPrefsCommand;
import com.amazon.mobile.i18n.mash.command.GetAppMarketplacesPrefsCommand;
import com.amazon.mobile.i18n.mash.command.GetPreviouslyVisitedLocalizationPrefsListCommand;
import com.amazon.mobile.i18n.mash.command.I18nSMASHCommand;
import com.amazon.mobile.i18n.mash.command.RecordMetricCommand;
import com.amazon.mobile.i18n.mash.command.StorePreviouslyVisitedLocalizationPrefsListCommand;
import com.amazon.mobile.i18n.mash.metrics.MetricLogger;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Android plugin exposes native functionality to the JavaScript via Mash.
 */
public class I18nSMASHAndroidPlugin extends MASHCordovaPlugin {
    private static final String TAG = I18nSMASHAndroidPlugin.class.getSimpleName();

    /**
     * Null until initialize runs; after that it is immutable, so each action always resolves to
     * the same command instance.
     */
    private Map<String, I18nSMASHCommand> mActionToCommandMap;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Both previously-visited commands share this one store, so a list saved by one is what
        // the other reads back; building the store also moves any value under its older key to the
        // new key.
        LocalizationPrefsStore localizationPrefsStore = new LocalizationPrefsStore(webView.getContext().getSharedPreferences("com.amazon.mobile.i18n.mash.I18nSharedPreferences", Context.MODE_PRIVATE));
        // Guava's builder rejects duplicate keys at build time, so each action name here must be
        // unique.
        mActionToCommandMap = new ImmutableMap.Builder<String, I18nSMASHCommand>()
                .put("getAppMarketplacesPrefs", new GetAppMarketplacesPrefsCommand(getLocalizationService()))
                .put("changeAppLocalizationPrefs", new ChangeAppLocalizationPrefsCommand(getLocalizationService()))
                .put("recordMetric", new RecordMetricCommand(createMetricLogger(webView.getContext())))
                .put("getPreviouslyVisitedLocalizationPrefsList", new GetPreviouslyVisitedLocalizationPrefsListCommand(localizationPrefsStore))
                .put("storePreviouslyVisitedLocalizationPrefsList", new StorePreviouslyVisitedLocalizationPrefsListCommand(localizationPrefsStore))
                .build();
    }

    private MetricLogger createMetricLogger(Context context) {
        // The provider looks up the Localization service and its current marketplace on each call
        // rather than capturing them now, so a later marketplace switch is reflected.
        return new MetricLogger(AndroidMetricsFactoryImpl.getInstance(context), new MetricLogger.MarketplaceIdProvider() {
            @Override
            public String getMarketplaceId() {
                return getLocalizationService().getCurrentMarketplace().getObfuscatedId();
            }
        });
    }

    private Localization getLocalizationService() {
        // Fetched from ShopKitProvider on every call, with no caching in this class.
        return ShopKitProvider.getService(Localization.class);
    }

    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        Log.d(TAG, action + " is called");
        // Returns null for an action not in the table.
        I18nSMASHCommand command = mActionToCommandMap.get(action);
        if (command != null) {
            return command.execute(args, callbackContext);
        } else {
            // Returning false without touching the callback tells Cordova the action is not
            // handled here.
            return false;
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.d(TAG, action + " is called");
        I18nSMASHCommand command = mActionToCommandMap.get(action);
        if (command != null) {
            // Same lookup as the object overload; the command's array overload decides how the
            // arguments are read.
            return command.execute(args, callbackContext);
        } else {
            return false;
        }
    }
}
