/*
 * Tests AndroidDataStore against the real SharedPreferences file named DataStore, with
 * marketplaces and localization supplied as dynamic proxies. The store's mLocalization proxy
 * returns mCurrent on each call, so reassigning mCurrent switches marketplace without rebuilding
 * the store. One test covers per-marketplace keys, explicit marketplace arguments, the extra
 * boolean flag and removal. The other writes locale-suffixed keys before the store is built and
 * checks they are rewritten under marketplace-id suffixes and that a version is saved.
 */
package com.amazon.mShop.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.Localization;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The settings store keeps a key apart for each marketplace, in the form that the start-up weblab
 * reads before the services are up, and moves keys that older versions kept by locale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidDataStoreTest {

    private static final String US_ID = "ATVPDKIKX0DER";
    private static final String DE_ID = "A1PA6795UKMFR9";

    private final Marketplace mUs = marketplace(US_ID);
    private final Marketplace mDe = marketplace(DE_ID);
    private Marketplace mCurrent = mUs;
    private Context mContext;
    private SharedPreferences mPreferences;

    /**
     * hashCode and equals are answered so the proxies can sit in the HashSet from
     * getSupportedMarketplaces; equality is identity, so only the same proxy instance matches.
     * Every other method, toString included, returns null.
     */
    private static Marketplace marketplace(final String id) {
        return (Marketplace) Proxy.newProxyInstance(Marketplace.class.getClassLoader(), new Class<?>[] {Marketplace.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getObfuscatedId":
                            return id;
                        case "hashCode":
                            return id.hashCode();
                        case "equals":
                            return proxy == args[0];
                        default:
                            return null;
                    }
                });
    }

    private AndroidDataStore newStore() {
        // mLocalization is assigned directly after construction; the migration test writes its old
        // keys before this method is called.
        AndroidDataStore store = new AndroidDataStore(mContext);
        store.mLocalization = (Localization) Proxy.newProxyInstance(Localization.class.getClassLoader(),
                new Class<?>[] {Localization.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCurrentMarketplace":
                            return mCurrent;
                        case "getSupportedMarketplaces":
                            return new HashSet<>(java.util.Arrays.asList(mUs, mDe));
                        case "getSupportedLocales":
                            Set<Locale> locales = Collections.singleton(Locale.US);
                            return locales;
                        default:
                            return null;
                    }
                });
        return store;
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Opens the same file the store writes, so tests can check the stored key names directly.
        mPreferences = mContext.getSharedPreferences("DataStore", Context.MODE_PRIVATE);
    }

    @Test
    public void keysAreKeptPerMarketplaceUnlessShared() {
        AndroidDataStore store = newStore();
        store.putString("weblab", "T1");
        // Written with an extra false argument. Read back under another marketplace with the same
        // argument, it is still found, while the one-argument getBoolean is not. That flag
        // therefore decides whether the marketplace suffix applies.
        store.putBoolean("ignoreOptOutFirstLaunch_Amazon", true, false);

        assertEquals("T1", mPreferences.getString("weblab_" + US_ID, null));

        mCurrent = mDe;
        // Switching mCurrent to DE hides the US value from one-argument reads; passing the
        // marketplace explicitly still reaches it.
        assertNull(store.getString("weblab"));
        assertEquals("T1", store.getString("weblab", mUs));
        assertTrue(store.getBoolean("ignoreOptOutFirstLaunch_Amazon", false, false));
        assertFalse(store.getBoolean("ignoreOptOutFirstLaunch_Amazon"));

        // A write with an explicit marketplace goes to that marketplace even while another one is
        // current.
        store.putString("weblab", "C", mUs);
        mCurrent = mUs;
        assertEquals("C", store.getString("weblab"));
        // remove acts on the current marketplace's key.
        store.remove("weblab");
        assertNull(store.getString("weblab"));
    }

    @Test
    public void keysOfOlderVersionsMoveFromLocaleToMarketplace() {
        // apply updates the in-memory preferences at once, so the store built below already sees
        // these keys.
        mPreferences.edit().putString("cart_en_US", "3 items").putString("cart_de_DE", "1 item")
                .putFloat("zoom_en_US", 1.5f).putStringSet("tags_en_US", Collections.singleton("gift")).apply();

        AndroidDataStore store = newStore();

        // The en_US value is read through the current US marketplace, and the old key is gone from
        // the file afterwards.
        assertEquals("3 items", store.getString("cart"));
        assertEquals("1 item", store.getString("cart", mDe));
        assertFalse(mPreferences.contains("cart_en_US"));
        // Float and string-set values are moved too, keeping their types.
        assertEquals(1.5f, mPreferences.getFloat("zoom_" + US_ID, 0f), 0f);
        assertEquals(Collections.singleton("gift"), mPreferences.getStringSet("tags_" + US_ID, null));
        // After the move, VERSION_KEY holds VERSION_MARKETPLACE.
        assertEquals(AndroidDataStore.VERSION_MARKETPLACE, mPreferences.getInt(AndroidDataStore.VERSION_KEY, 0));
    }
}
