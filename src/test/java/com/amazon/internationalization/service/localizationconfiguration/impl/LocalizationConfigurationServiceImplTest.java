/*
 * Tests LocalizationConfigurationServiceImpl built with a fake SSO utility, debug preferences kept
 * in Robolectric shared preferences, and a latency logger that records nothing. The service helper
 * fixes two things per test: whether the device counts as a Fire tablet, and which auth pool the
 * account reports. The tests check three behaviours. Lookup by id, with and without the
 * international flag, refuses unknown ids. On tablets the table is narrowed to the account's pool.
 * DebugLocaleFilter adds beta locales unless the old school locales setting is on.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.internationalization.service.localizationconfiguration.impl.locale.DebugLocaleFilter;
import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.amazon.mShop.sso.SSOUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The marketplaces the app offers: the flavor's table, looked up by id and shopping mode, reduced
 * to the account's auth pool on Fire tablets, and the debug app's old school locales.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalizationConfigurationServiceImplTest {

    private static final String US = "ATVPDKIKX0DER";
    private static final String JP = "A1VC38T7YXB528";

    /**
     * Every method is empty, and start hands back the shared no-op event, so the service's startup
     * timing calls have no effect on the tests.
     */
    private static final StartupLatencyLogger NO_TIMING = new StartupLatencyLogger() {
        @Override
        public LatencyEvent start(final String operationName) {
            return LatencyEvent.NO_OP_EVENT;
        }

        @Override
        public void end(final String operationName) {
        }

        @Override
        public void mark(final String operationName) {
        }

        @Override
        public void mark(final String operationName, final boolean status) {
        }

        @Override
        public void markWithStartTime(final String eventId, final long start, final boolean readyForUserInteraction) {
        }

        @Override
        public void setWasTimeout() {
        }

        @Override
        public void setSignInPromptShown(final boolean signInPromptShown) {
        }
    };

    /**
     * Each call wraps the same "mozart" preferences file of the test application, so a setting
     * written through one wrapper is seen by every other wrapper made in that test.
     */
    private static MozartDebugPreferences debugPreferences() {
        final SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("mozart", Context.MODE_PRIVATE);
        return new MozartDebugPreferences(preferences);
    }

    /**
     * The fireTablet flag becomes the service's device check. accountPool is what
     * peekAuthPoolFromAccount returns, and the non-tablet calls pass null. authPoolIdentifier maps
     * each SSOUtil.AuthPool to its enum name, so passing "AmazonJP" or "Amazon" selects a pool by
     * that name.
     */
    private static LocalizationConfigurationServiceImpl service(final boolean fireTablet, final String accountPool) {
        final SSOUtility sso = new SSOUtility() {
            @Override
            public String authPoolIdentifier(final SSOUtil.AuthPool authPool) {
                return authPool.name();
            }

            @Override
            public String peekAuthPoolFromAccount() {
                return accountPool;
            }
        };
        return new LocalizationConfigurationServiceImpl(() -> fireTablet, new AuthPoolMarketplaceFilter(sso),
                debugPreferences(), "mshop", NO_TIMING);
    }

    @Test
    public void findsTheMarketplaceOfTheShoppingModeAndRefusesUnknownIds() {
        final LocalizationConfigurationServiceImpl service = service(false, null);

        // The one-argument lookup gives the local store for the id, and passing true gives the
        // international store of the same id.
        final Marketplace local = service.getMarketplaceById(US);
        final Marketplace international = service.getMarketplaceById(US, true);
        assertEquals("US", local.getDesignator());
        assertFalse(local.isInternationalStore());
        assertTrue(international.isInternationalStore());
        assertTrue(service.getSupportedMarketplaces().contains(service.getMarketplaceById(JP)));

        // The lookup must throw MarketplaceNotFoundException, and reaching fail means it returned
        // instead.
        try {
            service.getMarketplaceById("NOT_A_MARKETPLACE");
            fail("an unknown marketplace id is refused");
        } catch (final MarketplaceNotFoundException expected) {
            // expected
        }
    }

    @Test
    public void fireTabletsKeepOnlyTheMarketplacesOfTheAccountsAuthPool() {
        // With the account in the AmazonJP pool, the tablet keeps exactly one marketplace, and it
        // is JP.
        final Set<Marketplace> jpAccount = service(true, "AmazonJP").getSupportedMarketplaces();
        assertEquals(1, jpAccount.size());
        assertEquals(JP, jpAccount.iterator().next().getObfuscatedId());

        // Under the shared Amazon pool, JP is dropped along with exactly one other marketplace.
        // For a full table of N entries, the check below expects N - 2.
        final Set<Marketplace> sharedPool = service(true, "Amazon").getSupportedMarketplaces();
        for (final Marketplace marketplace : sharedPool) {
            assertFalse(JP.equals(marketplace.getObfuscatedId()));
        }
        assertEquals(service(false, null).getSupportedMarketplaces().size() - 2, sharedPool.size());
    }

    @Test
    public void debugLocalesAddTheBetaLocalesOrKeepTheOldSchoolLocaleOnly() {
        final MozartDebugPreferences preferences = debugPreferences();
        // The filter reads the preferences on each call. The second assertion changes its result
        // only by writing the setting, without building a new filter.
        final DebugLocaleFilter filter = new DebugLocaleFilter(preferences);
        final Set<Locale> supported = new LinkedHashSet<>(Arrays.asList(Locale.US, new Locale("es", "US")));
        final Set<Locale> beta = Collections.singleton(Locale.CANADA_FRENCH);

        // With the setting unset, the result is the supported locales plus the beta ones. Set
        // equality ignores order here.
        assertEquals(new LinkedHashSet<>(Arrays.asList(Locale.US, new Locale("es", "US"), Locale.CANADA_FRENCH)),
                filter.getSupportedLocales(supported, beta, US));

        // Once OLD_SCHOOL_LOCALES is true, only Locale.US is left for the US marketplace: both
        // es_US and the beta locale drop out.
        preferences.startUpdate().put(MozartDebugSettings.OLD_SCHOOL_LOCALES, true).endUpdate();
        assertEquals(Collections.singleton(Locale.US), filter.getSupportedLocales(supported, beta, US));
    }
}
