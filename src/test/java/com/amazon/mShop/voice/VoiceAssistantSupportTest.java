/*
 * Replaces the services that VoiceAssistantUtils reads with reflection proxies. A Platform proxy
 * returns the test application, and a Localization proxy takes its marketplace and app locale from
 * two mutable fields. supportedIn sets those fields and then asks the utility, so each call sees
 * new values without registering anything again. Setup grants the microphone feature, and one test
 * withdraws it. Teardown sets the static registry and the Platform instance to null so the fakes
 * do not carry over into other test classes.
 */
package com.amazon.mShop.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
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
 * Voice search is offered on a device with a microphone, in the UK, JP, US and DE marketplaces,
 * and only in the marketplace's primary locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceAssistantSupportTest {
    private String mMarketplaceId;
    private Locale mAppLocale;

    /**
     * Creates a dynamic proxy that implements only the given interface and routes every call to
     * the handler; any method the handler does not name returns null.
     */
    private static <T> T proxy(final Class<T> type, final InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Before
    public void registerServices() {
        final Application app = RuntimeEnvironment.getApplication();
        Platform.Factory.setInstance(proxy(Platform.class,
                (p, m, a) -> "getApplicationContext".equals(m.getName()) ? app : null));
        // The marketplace reads mMarketplaceId at call time, not at setup, so supportedIn can
        // switch marketplaces. Only one id gets a German primary locale; every other id gets US.
        final Marketplace marketplace = proxy(Marketplace.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getObfuscatedId": return mMarketplaceId;
                case "getPrimaryLocale": return "A1PA6795UKMFR9".equals(mMarketplaceId) ? Locale.GERMANY : Locale.US;
                default: return null;
            }
        });
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        // Each Localization proxy this supplier returns reads the test's fields when it is called,
        // so later changes to them are seen.
        new ShopKitProvider().seed(Localization.class, () -> proxy(Localization.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getCurrentMarketplace": return marketplace;
                case "getCurrentApplicationLocale": return mAppLocale;
                default: return null;
            }
        }));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    }

    @After
    public void forgetTheServices() {
        // sAppScopeRegistry is a private static field, which is why it is reset through
        // reflection.
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
        Platform.Factory.setInstance(null);
    }

    private boolean supportedIn(final String marketplaceId, final Locale appLocale) {
        mMarketplaceId = marketplaceId;
        mAppLocale = appLocale;
        return VoiceAssistantUtils.isVoiceAssistantSupported();
    }

    @Test
    public void onlyTheVoiceMarketplacesInTheirPrimaryLocale() {
        assertEquals(true, supportedIn("ATVPDKIKX0DER", Locale.US));
        assertEquals(true, supportedIn("A1PA6795UKMFR9", Locale.GERMANY));
        // Same marketplace as the line before, but with a locale that is not its primary one (the
        // fake gives it Germany), so support is expected to be refused.
        assertEquals(false, supportedIn("A1PA6795UKMFR9", Locale.UK));
        // France is not a voice marketplace
        assertEquals(false, supportedIn("A13V1IB3VIYZZH", Locale.FRANCE));
    }

    @Test
    public void noMicrophoneNoVoice() {
        // This withdraws the grant made in the @Before method, which ran just before this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
        assertEquals(false, supportedIn("ATVPDKIKX0DER", Locale.US));
    }
}
