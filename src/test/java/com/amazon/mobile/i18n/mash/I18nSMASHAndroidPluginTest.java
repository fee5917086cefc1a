/*
 * Starts the real MShopWebActivity on a localhost URL, takes the Cordova plugin manager from its
 * web view, and calls the i18n plugin's changeAppLocalizationPrefs action as a page would. After
 * each call the main looper is idled so work posted to the UI thread finishes before the app
 * locale is read from the Localization service. A locale without a marketplace id leaves en_US;
 * with one, es_US takes effect. The command run directly in between resets the locale to en_US, so
 * the last call must switch it again.
 */
package com.amazon.mobile.i18n.mash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.i18n.mash.command.ChangeAppMarketplaceAndLocaleCommand;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * A web page changes the app's localization through the i18n plugin that the app's web screens load from
 * config.xml: a language of the current store switches the app's locale; a call without a marketplace changes
 * nothing. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class I18nSMASHAndroidPluginTest {

    @Test
    public void aPageSwitchesTheAppsLanguageThroughThePlugin() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final MShopWebActivity activity = Robolectric.buildActivity(MShopWebActivity.class,
                ActivityUtils.getStartWebActivityIntent(app, MShopWebActivity.class, "http://localhost/", -1)).setup().get();
        final PluginManager plugins = activity.getWebView().getCordovaWebView().getPluginManager();
        // Read after each step to see the app locale the plugin calls have set.
        final Localization localization = ShopKitProvider.getService(Localization.class);

        // The arguments hold only a locale, no marketplace id, so the locale stays en_US.
        plugins.exec("I18nSMASHAndroidPlugin", "changeAppLocalizationPrefs", "callback1", "{\"locale\":\"es_US\"}");
        // Runs everything queued on the main looper so the plugin's change, if any, has landed
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Locale("en", "US"), localization.getCurrentApplicationLocale());

        // With a marketplace id present, the same es_US locale now takes effect.
        plugins.exec("I18nSMASHAndroidPlugin", "changeAppLocalizationPrefs", "callback2",
                "{\"marketplaceObfuscatedId\":\"ATVPDKIKX0DER\",\"locale\":\"es_US\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Locale("es", "US"), localization.getCurrentApplicationLocale());

        // the shopping mode comes back as the marketplaces commands answer it, "1" or "0"
        new ChangeAppMarketplaceAndLocaleCommand(localization).execute(new JSONObject(
                "{\"marketplaceObfuscatedId\":\"ATVPDKIKX0DER\",\"locale\":\"en_US\",\"internationalShoppingMode\":\"0\"}"),
                new CallbackContext("callback3", activity.getWebView().getCordovaWebView()));
        // The command above was built directly with the Localization service, bypassing the plugin
        // manager; it sets en_US with the shopping mode given as the string "0".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Locale("en", "US"), localization.getCurrentApplicationLocale());
        // Same request as the second call plus shopping mode "0"; starting from en_US, the switch
        // to es_US is visible.
        plugins.exec("I18nSMASHAndroidPlugin", "changeAppLocalizationPrefs", "callback4",
                "{\"marketplaceObfuscatedId\":\"ATVPDKIKX0DER\",\"locale\":\"es_US\",\"internationalShoppingMode\":\"0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Locale("es", "US"), localization.getCurrentApplicationLocale());
    }
}
