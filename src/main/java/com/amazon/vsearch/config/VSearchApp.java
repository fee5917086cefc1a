/*
 * Provides the Visual Search application context and the FlowStateEngineParameters that carry
 * server URLs, credentials, session, locale and customer id for the current marketplace.
 * getInstance builds a new instance when none exists or when the marketplace country differs from
 * the one recorded at the last init, so the parameters are rebuilt after a marketplace switch.
 * Static helpers choose credentials and server URLs. Export-mode stores use the AIS values, other
 * stores look up per-domain data with a default fallback, and a beta URL stored in shared
 * preferences can override the server URL. Preferences are read from the
 * "com.amazon.mShop.search.viewit" file on every call.
 */
package com.amazon.vsearch.config;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.a9.mobile.api.auth.ClientAccountInfo;
import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.vsearch.encrypted.MarketplaceData;
import com.amazon.vsearch.modes.listeners.ConfigProvider;
import com.valrorel.android.engine.library.fragments.FlowStateEngineParameters;
import com.valrorel.android.engine.library.userdata.FlowUserDataManager;

import java.util.Locale;

/**
 * This class provides visual search application context.
 */
public class VSearchApp implements ConfigProvider {

    /**
     * The application context, captured in doInit.
     */
    private Context context;
    private FlowStateEngineParameters parameters;
    private static VSearchApp INSTANCE;
    /**
     * The country name recorded at the last doInit. It is static so that getInstance can compare
     * against it before deciding whether to build a new instance.
     */
    private static String mCurrentMarketPlaceCountry;

    public static synchronized VSearchApp getInstance() {
        // After a marketplace switch, the next call builds a fresh instance; instances returned
        // earlier keep the parameters they were built with.
        if (INSTANCE == null || isMarketPlaceChanged()) {
            INSTANCE = new VSearchApp();
        }
        return INSTANCE;
    }

    private static boolean isMarketPlaceChanged() {
        Localization localizationService = ShopKitProvider.getService(Localization.class);
        // Before the first init the recorded country is null, so equals returns false and this
        // reports a change.
        return !localizationService.getCurrentMarketplace().getCountryName().equals(mCurrentMarketPlaceCountry);
    }

    public String getDeviceId() {
        return FlowUserDataManager.getInstance().getDeviceIdFromApplicationContext(
                ShopKitProvider.getService(ContextService.class).getAppContext());
    }

    private VSearchApp() {
        if (parameters == null) {
            doInit();
        }
    }

    /**
     * doInit is public, so calling it again rebuilds the parameters in place and records the
     * current country again.
     */
    public void doInit() {
        context = (Context) Platform.Factory.getInstance().getApplicationContext();
        parameters = new FlowStateEngineParameters();
        parameters.setCredentials(getA9VSClientAccountInfo());
        // All three server URLs come from getA9VSServerUrl, so beta mode and export mode affect
        // the image match, StyleSnap and visual search URLs alike.
        parameters.setImageServerUrl(getA9VSImageMatchServerUrl());
        parameters.setStyleSnapServerUrl(getStyleSnapUrl());
        parameters.setAmazonSessionId(getSessionId());
        parameters.setLocale(getCurrentLocaleString());
        parameters.setVisualSearchServerUrl(getA9VSServerUrl());
        parameters.setAmznObfuscatedCustomerId(getCustomerDirectedId());

        // The country is recorded only after all parameters are built.
        mCurrentMarketPlaceCountry = ShopKitProvider.getService(Localization.class)
                .getCurrentMarketplace().getCountryName();
    }

    /**
     * Customer directed ID for a logged in user
     */
    public String getCustomerDirectedId() {
        Platform platform = Platform.Factory.getInstance();
        return SSOUtil.getCurrentAccount((Context) platform.getApplicationContext());
    }

    public String getCurrentLocaleString() {
        Locale currentLocale = ShopKitProvider.getService(Localization.class).getCurrentApplicationLocale();
        return LanguageTag.toLocaleString(currentLocale);
    }

    /**
     * Returns the ClientAccountInfo object based on the current marketplace.
     * Return the default ClientAccountInfo by default.
     *
     * @return ClientAccountInfo object
     */
    public static ClientAccountInfo getA9VSClientAccountInfo() {
        // The per-domain secret data is looked up even when the international branch below does
        // not use it.
        SecretData secrets = getSecretData();
        return isInternationalStore() ?
                new ClientAccountInfo(MarketplaceData.AISValue.getUsername(),
                        MarketplaceData.AISValue.getApplication(),
                        MarketplaceData.AISValue.getSecret())
                : new ClientAccountInfo(secrets.getUsername(),
                secrets.getApplication(),
                secrets.getSecret());
    }

    public static boolean isInternationalStore() {
        Localization localization = ShopKitProvider.getService(Localization.class);
        // The marketplace's own international flag is passed through isExportMode, which gives the
        // final answer.
        return EEResolverPublicUtils.isExportMode(localization.getCurrentMarketplace().isInternationalStore());
    }

    /**
     * Returns server URL based on current marketplace.
     * In beta mode a configured beta URL takes precedence. If marketplace is
     * international, return the AIS URL. Otherwise return the URL of the
     * current marketplace.
     *
     * @return a9vs server URL
     */

    public static String getA9VSServerUrl() {

        String betaServerURL = getBetaServerURL();
        // The beta URL is used only when the beta flag is on and a non-empty URL is stored. For
        // example, the flag alone with no stored URL reads as "" and falls through to the
        // marketplace URL.
        if (isBetaMode() && betaServerURL != null && !betaServerURL.isEmpty()) {
            return betaServerURL;
        }
        return isInternationalStore() ?
                MarketplaceData.AISValue.getServerURL()
                : getSecretData().getServerURL();
    }

    public static SecretData getSecretData() {
        SecretData secrets;
        Marketplace currentMarketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        // Falls back to the default data in three cases: there is no marketplace, the domain is
        // empty, or the domain has no entry in the map.
        if (currentMarketplace == null || TextUtils.isEmpty(currentMarketplace.getDomain())
                || !MarketplaceData.data.containsKey(currentMarketplace.getDomain())) {
            secrets = MarketplaceData.defaultValue;
        } else {
            secrets = MarketplaceData.data.get(currentMarketplace.getDomain());
        }
        return secrets;
    }

    private static boolean isBetaMode() {
        Context context = new ContextWrapper(AndroidPlatform.getInstance().getApplicationContext());
        // Reads the same preference file that getSharedPreferences() returns.
        SharedPreferences preferences = context.getSharedPreferences("com.amazon.mShop.search.viewit", MODE_PRIVATE);
        return preferences.getBoolean("scan_it_beta_mode_enabled", false);
    }

    private static String getBetaServerURL() {
        Context context = new ContextWrapper(AndroidPlatform.getInstance().getApplicationContext());
        SharedPreferences preferences = context.getSharedPreferences("com.amazon.mShop.search.viewit", MODE_PRIVATE);
        return preferences.getString("scan_it_beta_mode_url", "");
    }

    public static boolean isDisableAnimation() {
        Context context = new ContextWrapper(AndroidPlatform.getInstance().getApplicationContext());
        SharedPreferences preferences = context.getSharedPreferences("com.amazon.mShop.search.viewit", MODE_PRIVATE);
        return preferences.getBoolean("scan_it_disable_animation_enabled", false);
    }

    /**
     * Returns image match server URL based on the current server URL.
     *
     * @return a9vs image match server URL
     */
    public static String getA9VSImageMatchServerUrl() {
        return getA9VSImageMatchServerUrl(getA9VSServerUrl());
    }

    private static String getStyleSnapUrl() {
        return getA9VSServerUrl() + "/style-snap/2.0";
    }

    public static String getA9VSImageMatchServerUrl(final String a9vsServerUrl) {
        return a9vsServerUrl + "/vsearch/2.0";
    }

    public Context getContext() {
        return context;
    }

    @Override
    public FlowStateEngineParameters getParams() {
        return parameters;
    }

    public String getFSEMetadata() {
        // Fetches the metadata twice; if it is null, this returns null rather than a string.
        return FlowUserDataManager.getInstance().getFseClientMetadata() != null ?
                FlowUserDataManager.getInstance().getFseClientMetadata().toString() :
                null;
    }

    /**
     * Get the visual search shared preferences.
     *
     * @return shared preferences
     */
    public static SharedPreferences getSharedPreferences() {
        return new ContextWrapper(AndroidPlatform.getInstance().getApplicationContext())
                .getSharedPreferences("com.amazon.mShop.search.viewit", MODE_PRIVATE);
    }

    /**
     * Get shared preferences given a shared preference name
     */
    public static SharedPreferences getSharedPreferences(String name) {
        return new ContextWrapper(AndroidPlatform.getInstance().getApplicationContext())
                .getSharedPreferences(name, MODE_PRIVATE);
    }

    public String getSessionId() {
        return CookieBridge.getCurrentSessionId();
    }

    /**
     * Sets card version
     */
    public void setCardsVersion() {
        // Not called from doInit, so an instance rebuilt after a marketplace switch has no cards
        // version until this is called again.
        parameters.setCardsVersion("1.0");
    }

    /**
     * Sets client message version
     */
    public void setClientMessageVersion() {
        parameters.setClientMessageVersion("1.0");
    }

    /**
     * Sets current mode
     *
     * @param currentMode String current Mode
     */
    public void setCurrentMode(String currentMode) {
        // Stored only on this instance's parameters, so a rebuilt instance does not carry over the
        // mode set here.
        parameters.setCurrentMode(currentMode);
    }

    /**
     * Gets current mode
     */
    public String getCurrentMode() {
        return parameters.getCurrMode();
    }
}
