package com.amazon.mShop.menu.rdc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.VersionNumber;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Remote menu data that asks for a newer app stores a sunset for that menu, group, marketplace and
 * locale; once its expiry passes, remote fetching stops, whatever language the device has switched to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteFetchSunsetterTest {

    private final Locale mDefaultLocale = Locale.getDefault();

    @After
    public void restoreTheLocale() {
        Locale.setDefault(mDefaultLocale);
    }

    @Test
    public void aPassedSunsetStoredBeforeALanguageSwitchStillStopsTheFetch() throws Exception {
        final Marketplace us = (Marketplace) Proxy.newProxyInstance(Marketplace.class.getClassLoader(),
                new Class<?>[] {Marketplace.class}, (p, m, a) -> "getDesignator".equals(m.getName()) ? "ATVPDKIKX0DER" : null);
        final DataRequestContext context = new DataRequestContext(us, Locale.US, null, null, false, null);
        final RemoteFetchSunsetter sunsetter = new RemoteFetchSunsetter(new VersionNumber(1, 0, 0),
                RuntimeEnvironment.getApplication().getSharedPreferences("com.amazon.mshop.appnav", Context.MODE_PRIVATE)) {
            @Override
            Date getExpiryDate() {
                // An expiry that has passed by the time the fetch is asked about.
                return new Date(System.currentTimeMillis() - 60000);
            }
        };

        Locale.setDefault(Locale.US);
        assertEquals(AppVersionSupportStatus.NOT_SUPPORTED,
                sunsetter.onMinSupportedAppVersionReceived("2.0.0", "group", "menu", context));
        Locale.setDefault(Locale.GERMANY);
        assertFalse(sunsetter.shouldRemoteFetch("group", "menu", context));
    }
}
