/*
 * Robolectric tests store a parsed sign-in response in the local token store and then check the
 * account, token, attribute, mapping and authorization APIs that read from it. setUp calls
 * getAccount on a new account manager and then clears the stored auth tokens, so no token from an
 * earlier test remains. signIn makes the response's directed id the primary account and stores its
 * access token. assertError waits on a future and expects a callback error carrying a given code.
 */
package com.amazon.identity.auth.device.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.amazon.identity.auth.device.dataobject.RequestedScope;
import com.amazon.identity.auth.device.dataobject.UserAuthorization;
import com.amazon.identity.auth.device.datastore.UserAuthorizationDataSource;
import com.amazon.identity.auth.device.endpoint.OpenIdResponse;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.identity.auth.device.token.RefreshAtzToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;

/**
 * The account that a sign-in response leaves in the local token store is the app's account, its
 * access token is handed out, and deregistering forgets both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountAndTokenStorageTest {
    private static final String ACCOUNT = "amzn1.account.TESTACCOUNT";
    /**
     * Computed with a null package argument; every token lookup in these tests uses this one key.
     */
    private static final String ACCESS_TOKEN_KEY = TokenKeys.getAccessTokenKeyForPackage(null);

    private Application mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        new MAPAccountManager(mContext).getAccount();
        LocalTokenAccessor.getInstance().clearAuthTokens();
    }

    /** Stores what the sign-in activity stores for a response with an access token. */
    private void signIn(final String expiresIn) throws Exception {
        // The query carries the account id as the last segment of the encoded identity URL, the
        // scope, the URL-encoded token (Atza%7Cabc decodes to Atza|abc) and the lifetime from the
        // caller.
        final OpenIdResponse response = new OpenIdResponse("https://www.amazon.com/ap/maplanding"
                + "?openid.identity=https%3A%2F%2Fwww.amazon.com%2Fap%2Fid%2F" + ACCOUNT
                + "&openid.oa2.scope=device_auth_access&openid.oa2.access_token=Atza%7Cabc"
                + "&openid.oa2.expires_in=" + expiresIn);
        final LocalTokenAccessor accessor = LocalTokenAccessor.getInstance();
        accessor.setPrimaryAccountDirectedId(response.getDirectedId());
        accessor.storeToken(response.getAccessToken());
    }

    @Test
    public void signedInAccountGetsItsTokenAndDeregistrationForgetsIt() throws Exception {
        // A lifetime of 3600 keeps the token valid for the reads that follow.
        signIn("3600");
        final MAPAccountManager accountManager = new MAPAccountManager(mContext);
        assertEquals(ACCOUNT, accountManager.getAccount());
        assertTrue(accountManager.isAccountRegistered(ACCOUNT));

        // get() blocks until the lookup finishes; the token sits under value_key in its decoded
        // form.
        final Bundle token = new TokenManagement(mContext).getToken(ACCOUNT, ACCESS_TOKEN_KEY, null, null).get();
        assertEquals("Atza|abc", token.getString("value_key"));

        // The attribute write is awaited before peekAttribute reads it back.
        CustomerAttributeStore.getInstance(mContext).setAttribute(ACCOUNT, "com.amazon.dcp.sso.property.username", "Pat", null).get();
        assertEquals("Pat", CustomerAttributeStore.getValueOrAttributeDefault(
                CustomerAttributeStore.getInstance(mContext).peekAttribute(ACCOUNT, "com.amazon.dcp.sso.property.username")));

        // After deregistration there is no account, the device counts as unregistered, and the
        // attribute lookup returns an error bundle instead of the value.
        accountManager.deregisterAccount(ACCOUNT, null).get();
        assertNull(accountManager.getAccount());
        assertFalse(accountManager.isDeviceRegistered());
        assertTrue(CustomerAttributeStore.getInstance(mContext)
                .peekAttribute(ACCOUNT, "com.amazon.dcp.sso.property.username").containsKey("error_code_key"));
    }

    @Test
    public void expiredTokenAndUnknownAccountFail() throws Exception {
        // A lifetime of -1 stores a token already expired, so asking for it gives ERROR_NO_TOKEN;
        // an account never signed in gives ERROR_NO_ACCOUNT instead.
        signIn("-1");
        assertError(new TokenManagement(mContext).getToken(ACCOUNT, ACCESS_TOKEN_KEY, null, null), TokenManagement.ERROR_NO_TOKEN);
        assertError(new TokenManagement(mContext).getToken("amzn1.account.OTHER", ACCESS_TOKEN_KEY, null, null),
                TokenManagement.ERROR_NO_ACCOUNT);
        final Bundle other = new Bundle();
        other.putString("com.amazon.dcp.sso.property.account.acctId", "amzn1.account.OTHER");
        // Confirming credentials for an account id the token store does not hold fails with
        // NO_ACCOUNT.
        assertError(new MAPAccountManager(mContext).authenticateAccountWithUI(null, SigninOption.WebviewConfirmCredentials,
                other, null), MAPAccountManager.RegistrationError.NO_ACCOUNT.value());
    }

    @Test
    public void accountMappingsFollowTheAccount() throws Exception {
        signIn("3600");
        final MultipleAccountManager manager = new MultipleAccountManager(mContext);
        final MultipleAccountManager.AccountMappingType[] pool = {new MultipleAccountManager.CustomKeyMappingType("pool")};
        assertNull(manager.getAccountForMapping(pool));
        // A mapping to an account that is not registered is refused and leaves the pool unmapped;
        // the signed-in account's mapping succeeds.
        assertFalse(manager.setAccountMappings("amzn1.account.OTHER", pool));
        assertTrue(manager.setAccountMappings(ACCOUNT, pool));
        assertEquals(ACCOUNT, manager.getAccountForMapping(pool));
        // The primary-user mapping resolves to the signed-in account without ever being set.
        assertEquals(ACCOUNT, manager.getAccountForMapping(
                new MultipleAccountManager.AccountMappingType[] {new MultipleAccountManager.PrimaryUserMappingType()}));

        new MAPAccountManager(mContext).deregisterAccount(ACCOUNT, null).get();
        // Deregistration also drops the custom mapping.
        assertNull(manager.getAccountForMapping(pool));
    }

    @Test
    public void authorizationStoredWithoutAccessTokenIsReadBack() throws Exception {
        signIn("3600");
        final UserAuthorizationDataSource source = UserAuthorizationDataSource.getInstance(mContext);
        final RefreshAtzToken refreshToken = new RefreshAtzToken("app", ACCOUNT, "Atzr|abc", new Date(), null);
        // Inserted with a refresh token and a null access token; reading it back by the same key
        // gives the scope names as a set and still no access token.
        assertTrue(source.insertByPrimaryKey("app", new UserAuthorization(
                Collections.singletonList(new RequestedScope("profile", "app", ACCOUNT)), refreshToken, null, "app", ACCOUNT)));

        final UserAuthorization stored = source.findByPrimaryKey("app");
        assertEquals(Collections.singleton("profile"), stored.getScopeNames());
        assertNull(stored.getAccessAtzToken());
    }

    /**
     * get() must throw MAPCallbackErrorException; the code comes from the bundle's ErrorCode int,
     * which reads as 0 when absent.
     */
    private static void assertError(final MAPFuture<Bundle> future, final int code) throws Exception {
        try {
            future.get();
            fail("expected an error");
        } catch (final MAPCallbackErrorException e) {
            assertEquals(code, e.getErrorBundle().getInt("com.amazon.dcp.sso.ErrorCode"));
        }
    }
}
