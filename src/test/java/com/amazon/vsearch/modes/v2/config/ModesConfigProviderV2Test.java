/*
 * Checks how ModesConfigProviderV2.downloadJSONConfig loads the modes JSON, first from the
 * packaged copy and then from a file written to the app's files directory. The provider and
 * ModesConfigDownloaderUtil keep static state, so forgetProcessState clears the downloader
 * singleton, the cached mode order, the default mode and the ShopKitProvider registry. It runs
 * before each test as well as after, so every test starts from a clean state. load sets the locale
 * before downloading, because the values read from the config are chosen by that locale's country
 * and language.
 */
package com.amazon.vsearch.modes.v2.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.vsearch.weblab.ModesWeblabHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * At start visual search loads its modes config as VisualSearchAppStartUpTasks does: the packaged
 * copy gives the default timeouts and lets the mode labels and VLAD checks fall back; a copy
 * downloaded earlier wins and is read for the current country and locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModesConfigProviderV2Test {

    /**
     * Set in registerContext; the ContextService proxy reads this field each time getAppContext is
     * called.
     */
    private Application mApp;

    @After
    public void forgetProcessState() {
        ReflectionHelpers.setStaticField(ModesConfigDownloaderUtil.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ModesConfigProviderV2.class, "mProminentIngressModesOrderList", null);
        ReflectionHelpers.setStaticField(ModesConfigProviderV2.class, "mProminentIngressDefaultMode", null);
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
    }

    @Before
    public void registerContext() {
        // Clearing before setup as well as after guards against static state left by any test run
        // earlier in the process.
        forgetProcessState();
        mApp = RuntimeEnvironment.getApplication();
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        // The context proxy answers only getAppContext; every other method returns null.
        new ShopKitProvider().seed(ContextService.class, () -> (ContextService) Proxy.newProxyInstance(
                ContextService.class.getClassLoader(), new Class<?>[] {ContextService.class},
                (p, m, a) -> "getAppContext".equals(m.getName()) ? mApp : null));
    }

    /**
     * The order matters: the locale must be set before the download, which reads its per-locale
     * entries from the config.
     */
    private void load(final Locale locale) {
        ModesConfigProviderV2.setLocale(locale);
        ModesConfigProviderV2.downloadJSONConfig(mApp, new ModesWeblabHelper());
    }

    @Test
    public void packagedConfigGivesDefaultTimeoutsAndEmptyLookups() {
        load(Locale.US);
        // With only the packaged copy, both timeouts equal their default constants.
        assertEquals(ModesConfigProviderV2.DEFAULT_ACCUMULATION_TIMEOUT, ModesConfigProviderV2.getAccumulationTimeout());
        assertEquals(ModesConfigProviderV2.DEFAULT_SEARCH_TIMEOUT, ModesConfigProviderV2.getSearchTimeout());
        // No translation is found for a display name, the VLAD map is empty, and no mode order is
        // cached.
        assertNull(ModesConfigProviderV2.getTranslation(
                ModesConfigProviderV2.getProminentIngressModesDisplayName("product_search")));
        assertTrue(ModesConfigProviderV2.getVLADLocaleValueMap().isEmpty());
        assertNull(ModesConfigProviderV2.getProminentIngressModesOrderList());
    }

    @Test
    public void downloadedCopyWinsAndIsReadForTheCountryAndLocale() throws Exception {
        final String json = "{\"modes\":{\"searchTimeout\":\"3\",\"localeSpecificTutorialVideoURLs\":"
                + "{\"DE\":\"https://example.invalid/de\",\"US\":\"https://example.invalid/us\"}},"
                + "\"modesOrder\":{\"DE\":{\"defaultModeId\":\"stylesnap\",\"modes\":[\"stylesnap\",\"product_search\"]},"
                + "\"default\":{\"defaultModeId\":\"product_search\",\"modes\":[\"product_search\"]}},"
                + "\"displayNames\":{\"stylesnap\":\"stylesnap_name\"},"
                + "\"translations\":{\"stylesnap_name\":{\"de_DE\":\"Stil\",\"default\":\"Style\"}},"
                + "\"vlad\":{\"vladLocaleSettings\":{\"onScan\":{\"DE\":true,\"default\":false}}}}";
        // The file name must be the one the provider looks for in the files directory, and the
        // file must exist before load so this copy wins over the packaged one.
        try (FileOutputStream out = new FileOutputStream(new File(mApp.getFilesDir(), "a9vs_modes_config.json"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        load(Locale.GERMANY);
        // The JSON gives searchTimeout as the string "3", and the getter returns 3000, consistent
        // with seconds turned into milliseconds.
        assertEquals(3000, ModesConfigProviderV2.getSearchTimeout());
        // This JSON has no accumulation timeout, so the default stays.
        assertEquals(ModesConfigProviderV2.DEFAULT_ACCUMULATION_TIMEOUT, ModesConfigProviderV2.getAccumulationTimeout());
        // Country-keyed values are narrowed to the current country: Locale.GERMANY has country
        // "DE", so the DE URL is chosen over the US one.
        assertEquals("https://example.invalid/de", ModesConfigProviderV2.getGlobalConfig().get("localeSpecificTutorialVideoURLs"));
        // The "DE" entry of modesOrder is used instead of "default".
        assertEquals(Arrays.asList("stylesnap", "product_search"), ModesConfigProviderV2.getProminentIngressModesOrderList());
        assertEquals("stylesnap", ModesConfigProviderV2.getProminentIngressDefaultModeId());
        // stylesnap's display name is "stylesnap_name", whose translation is taken under the key
        // "de_DE", the string form of Locale.GERMANY, rather than under "default".
        assertEquals("Stil", ModesConfigProviderV2.getTranslation(
                ModesConfigProviderV2.getProminentIngressModesDisplayName("stylesnap")));
        // The VLAD map is returned per country as parsed, so onScan still holds both DE and
        // default, unlike the global config above.
        assertEquals(Boolean.TRUE, ModesConfigProviderV2.getVLADLocaleValueMap().get("onScan").get("DE"));
    }
}
