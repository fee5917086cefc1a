package com.amazon.mShop.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The app's view of sign-in: the current account (per auth pool), starting sign-in and sign-out,
 * and when to offer the sign-in prompt or the single sign-on screen.
 */
public final class SSOUtil {
    private static final String TAG = SSOUtil.class.getSimpleName();

    public static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    /** Data store keys; the pool name is appended where a value is kept per auth pool. */
    static final String KEY_ACCOUNT_PREFIX = "ssoAccount_";
    static final String KEY_PREVIOUSLY_SEEN_ACCOUNT_PREFIX = "ssoPreviouslySeenAccount_";
    static final String KEY_SKIPPED_SIGNIN = "ssoSkippedSignin";
    static final String KEY_SKIPPED_BOOTSTRAP = "ssoSkippedBootstrapSSO";
    static final String KEY_IGNORE_OPT_OUT_PREFIX = "ignoreOptOutFirstLaunch_";
    static final String CUSTOM_KEY_PREFIX = "com.amazon.mShop.sso.account.";

    private static final String KEY_FIRST_NAME = "com.amazon.dcp.sso.property.firstname";
    private static final String KEY_FULL_NAME = "com.amazon.dcp.sso.property.username";

    private static volatile boolean sLoginTriggeredFromApplication;
    private static volatile String sTempAccount;
    private static final IdentityType IDENTITY_TYPE = new IdentityType();

    private SSOUtil() {
    }

    /**
     * The accounts of different regions sign in separately; each marketplace belongs to one pool.
     */
    public enum AuthPool {
        Amazon("ATVPDKIKX0DER", "A2EUQ1WTGCTBG2", "A1AM78C64UM0Y8", "A2Q3Y263D00KWC", "A1F83G8C2ARO7P",
                "A1PA6795UKMFR9", "A13V1IB3VIYZZH", "APJ6JRA9NG5V4", "A1RKKUPIHCS9HS", "A1805IZSGTT6HS",
                "A2NODRKZP88ZB9", "A1C3SOZRARQ6R3", "AD2EMQ3L3PG8S", "A21TJRUUN4KGV", "A39IBJ37TRP1C6",
                "A2VIGQ35RCS4UG", "A17E79C6D8DWNP", "A33AVAJ2PDY3EV", "ARBP9OOSHTCHU", "A19VAU5U5O7RUS"),
        AmazonCN("AAHKV2X7AFYLW"),
        AmazonJP("A1VC38T7YXB528");

        private final List<String> mMarketplaces;

        AuthPool(final String... obfuscatedMarketplaceIds) {
            mMarketplaces = Collections.unmodifiableList(Arrays.asList(obfuscatedMarketplaceIds));
        }

        /** The pool's name, as accounts and per-pool settings are keyed. */
        public String getAuthPool(final Context context) {
            return name();
        }

        /** Obfuscated ids of the marketplaces that sign in with this pool. */
        public List<String> getMarketplaceList() {
            return mMarketplaces;
        }

        static AuthPool forMarketplace(final String obfuscatedMarketplaceId) {
            for (final AuthPool pool : values()) {
                if (pool.mMarketplaces.contains(obfuscatedMarketplaceId)) {
                    return pool;
                }
            }
            return Amazon;
        }
    }

    /**
     * Starts sign-in and sign-out the way the app's identity works: through MAP's sign-in page.
     */
    public static final class IdentityType {

        private IdentityType() {
        }

        public void handleSSOLogin(final Activity activity, final boolean userInitiated, final boolean forceSignin,
                                   final boolean createNewAccount, final String source) {
            final Intent intent = new Intent(activity, DistributedSSOLoginActivity.class);
            intent.putExtra("USER_INITIATED_LOGIN", userInitiated);
            intent.putExtra("force_signin", forceSignin);
            intent.putExtra("CREATE_NEW_ACCOUNT", createNewAccount);
            if (source != null) {
                intent.putExtra("source", source);
            }
            // Request code 0: the sign-in prompt closes when this sign-in returns RESULT_OK.
            activity.startActivityForResult(intent, 0);
        }

        public void handleSSOLogin(final Activity activity, final String source, final int flags) {
            final Intent intent = new Intent(activity, DistributedSSOLoginActivity.class);
            intent.putExtra("USER_INITIATED_LOGIN", true);
            if (source != null) {
                intent.putExtra("source", source);
            }
            intent.addFlags(flags);
            activity.startActivity(intent);
        }

        /**
         * Sets up sign-in for the current marketplace, e.g. after a marketplace switch: initialises the sign-in
         * library and caches the account of the marketplace's auth pool as the directed id. Blocks: call it off the
         * main thread.
         */
        public void handleSSOInit(final Activity activity) {
            final Context applicationContext = activity.getApplicationContext();
            MAPInit.getInstance(applicationContext).initialize();
            DirectedIdProvider.setCachedDirectedId(getCurrentAccount(applicationContext));
        }

        /** Deregisters the account, clears its cookies and tells the app the user signed out. */
        public void handleSSOLogout(final Context context) {
            final Context applicationContext = context.getApplicationContext();
            final String account = getCurrentAccount(applicationContext);
            if (account != null) {
                getMAPAccountManager(applicationContext).deregisterAccount(account, null);
            }
            getDataStore().remove(KEY_ACCOUNT_PREFIX + getAuthPoolForCurrentMarketplace());
            sTempAccount = null;
            DirectedIdProvider.setCachedDirectedId(null);
            clearCurrentMarketplaceCookieAndCookieJar(applicationContext);
            User.userSignedOut();
        }
    }

    /** Holds the services that SSOUtil looks up, injected once. */
    public enum ShopKitServiceHolder {
        INSTANCE;

        @Inject
        Localization mLocalization;

        ShopKitServiceHolder() {
            SSOUtil_ShopKitServiceHolder_MembersInjector.create(() -> ShopKitProvider.getService(Localization.class))
                    .injectMembers(this);
        }

        Localization getLocalization() {
            return mLocalization;
        }
    }

    public static IdentityType getCurrentIdentityType() {
        return IDENTITY_TYPE;
    }

    public static MAPAccountManager getMAPAccountManager(final Context context) {
        return new MAPAccountManager(context);
    }

    /**
     * The account signed in for the current marketplace's auth pool: the one that sign-in is
     * completing, else the MAP account mapped to the pool, else none.
     */
    public static String getCurrentAccount(final Context context) {
        if (sTempAccount != null) {
            return sTempAccount;
        }
        return getCurrentAccountFromDisk(context);
    }

    /** The account mapped to the current auth pool, read from MAP without any cached value. */
    public static String getCurrentAccountFromDisk(final Context context) {
        final MultipleAccountManager.AccountMappingType[] mappings = {
                new MultipleAccountManager.CustomKeyMappingType(CUSTOM_KEY_PREFIX + getAuthPoolForCurrentMarketplace())
        };
        return new MultipleAccountManager(context).getAccountForMapping(mappings);
    }

    public static boolean hasAmazonAccount() {
        return !TextUtils.isEmpty(getCurrentAccount(AndroidPlatform.getInstance().getApplicationContext()));
    }

    /** The account that a sign-in just returned, used until its pool mapping is written. */
    public static void setTempAccountForCurrentLocale(final String account) {
        sTempAccount = account;
        getDataStore().putString(KEY_ACCOUNT_PREFIX + getAuthPoolForCurrentMarketplace(), account);
    }

    /** Maps the account to the current auth pool, so that it is the pool's account from now on. */
    public static void addAccountCustomKeyMapping(final String account) {
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        final boolean mapped = new MultipleAccountManager(context).setAccountMappings(account,
                new MultipleAccountManager.AccountMappingType[] {
                        new MultipleAccountManager.CustomKeyMappingType(CUSTOM_KEY_PREFIX + getAuthPoolForCurrentMarketplace())
                });
        if (mapped && account.equals(sTempAccount)) {
            sTempAccount = null;
        }
        if (DEBUG) {
            Log.d(TAG, "Account mapped to pool " + getAuthPoolForCurrentMarketplace() + ": " + mapped);
        }
    }

    /** Maps the account to the given auth pool (by its name), so that it is that pool's account from now on. */
    public static void addAccountCustomKeyMapping(final String account, final String authPool) {
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        new MultipleAccountManager(context).setAccountMappings(account,
                new MultipleAccountManager.AccountMappingType[] {
                        new MultipleAccountManager.CustomKeyMappingType(CUSTOM_KEY_PREFIX + authPool)
                });
    }

    /** The name of the auth pool that the account is mapped to, or null when it is mapped to none. */
    public static String getAuthPoolOfAccount(final Context context, final String account) {
        final MultipleAccountManager manager = new MultipleAccountManager(context);
        for (final AuthPool pool : AuthPool.values()) {
            final String mapped = manager.getAccountForMapping(new MultipleAccountManager.AccountMappingType[] {
                    new MultipleAccountManager.CustomKeyMappingType(CUSTOM_KEY_PREFIX + pool.getAuthPool(context))
            });
            if (account != null && account.equals(mapped)) {
                return pool.getAuthPool(context);
            }
        }
        return null;
    }

    public static void setPreviouslySeenAmazonAccount(final Context context, final String account) {
        getDataStore().putString(KEY_PREVIOUSLY_SEEN_ACCOUNT_PREFIX + getAuthPoolForCurrentMarketplace(), account);
    }

    public static String getAuthPoolForCurrentMarketplace() {
        return AuthPool.forMarketplace(ShopKitServiceHolder.INSTANCE.getLocalization().getCurrentMarketplace().getObfuscatedId())
                .getAuthPool(null);
    }

    /** Pool of the account that this app last signed in with, or null before any sign-in. */
    public static String peekAuthPoolFromAccount() {
        final DataStore dataStore = getDataStore();
        for (final AuthPool pool : AuthPool.values()) {
            if (!TextUtils.isEmpty(dataStore.getString(KEY_PREVIOUSLY_SEEN_ACCOUNT_PREFIX + pool.name()))) {
                return pool.name();
            }
        }
        return null;
    }

    public static String authPoolIdentifier(final AuthPool authPool) {
        return authPool.getAuthPool(null);
    }

    /**
     * An account that MAP holds for the current pool's single sign-on, when the app has none of
     * its own yet; else null.
     */
    public static String selectMatchedAccount() {
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        if (hasAmazonAccount()) {
            return null;
        }
        final String primary = getMAPAccountManager(context).getPrimaryAccount();
        final String previous = getDataStore().getString(KEY_PREVIOUSLY_SEEN_ACCOUNT_PREFIX + getAuthPoolForCurrentMarketplace());
        return primary != null && !primary.equals(previous) ? primary : null;
    }

    public static String peekCustomerAttribute(final Context context, final String key) {
        final String account = getCurrentAccount(context);
        if (account == null) {
            return null;
        }
        return CustomerAttributeStore.getValueOrAttributeDefault(
                CustomerAttributeStore.getInstance(context).peekAttribute(account, key));
    }

    /** The account's full name, else its first name, else null. */
    public static String getFullNameFromCustomerAttribute(final String account) {
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        final CustomerAttributeStore store = CustomerAttributeStore.getInstance(context);
        final String fullName = CustomerAttributeStore.getValueOrAttributeDefault(store.peekAttribute(account, KEY_FULL_NAME));
        return fullName != null ? fullName
                : CustomerAttributeStore.getValueOrAttributeDefault(store.peekAttribute(account, KEY_FIRST_NAME));
    }

    public static void setLoginTriggeredFromApplication(final boolean triggeredFromApplication) {
        sLoginTriggeredFromApplication = triggeredFromApplication;
    }

    public static boolean isLoginTriggeredFromApplication() {
        return sLoginTriggeredFromApplication;
    }

    /** The sign-in prompt is shown until the user signs in or skips it. */
    public static boolean needSigninPrompt() {
        return !hasAmazonAccount() && !getDataStore().getBoolean(KEY_SKIPPED_SIGNIN);
    }

    /** Opens the sign-in prompt when it is needed; true when it was opened. */
    public static boolean handleSigninPrompt(final Activity activity) {
        if (activity == null || !needSigninPrompt()) {
            return false;
        }
        activity.startActivity(new Intent(activity, SigninPromptActivity.class));
        return true;
    }

    public static void skipSignin(final Context context) {
        getDataStore().putBoolean(KEY_SKIPPED_SIGNIN, true);
    }

    /**
     * The single sign-on screen is offered once, to a user who did not sign in by hand and has no
     * account yet.
     */
    public static boolean needBootstrapSSOScreen(final boolean manuallySignedIn) {
        return !manuallySignedIn && !hasAmazonAccount() && !getDataStore().getBoolean(KEY_SKIPPED_BOOTSTRAP);
    }

    public static void skipBootstrapSSOScreen() {
        getDataStore().putBoolean(KEY_SKIPPED_BOOTSTRAP, true);
    }

    /** After a sign-in, the pool's first-launch opt-out no longer applies. */
    public static void ignoreOptOutSSOIfneeded() {
        getDataStore().putBoolean(KEY_IGNORE_OPT_OUT_PREFIX + getAuthPoolForCurrentMarketplace(), true, false);
    }

    /** Drops the cookies of the current marketplace's domain from the web views' cookie jar. */
    public static void clearCurrentMarketplaceCookieAndCookieJar(final Context context) {
        final String domain = CookieBridge.getCookieDomain(context, true);
        final String url = "https://www" + domain;
        final CookieManager cookieManager = CookieManager.getInstance();
        final String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            for (final String cookie : cookies.split(";")) {
                final int equals = cookie.indexOf('=');
                final String name = (equals < 0 ? cookie : cookie.substring(0, equals)).trim();
                if (!name.isEmpty()) {
                    cookieManager.setCookie(url, name + "=; Domain=" + domain + "; Path=/; Max-Age=0");
                }
            }
        }
        cookieManager.flush();
    }

    private static DataStore getDataStore() {
        return Platform.Factory.getInstance().getDataStore();
    }
}
