package com.amazon.identity.auth.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.amazon.identity.auth.accounts.CentralAccountManagerCommunication;
import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;
import com.amazon.identity.auth.device.framework.ServiceUtilityContext.ActivityInvocationHelper;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signing in as the app does: MAPAccountManager.registerAccountWithUI opens the auth portal's sign-in
 * page in AuthPortalSignInActivity (through the activity invocation helper); when the page returns
 * to the landing URL with the account's token, the account is the app's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthPortalSignInActivityTest {
    private static final String ACCOUNT = "amzn1.account.SIGNINTEST";

    private Application mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        new MAPAccountManager(mContext).getAccount();
        LocalTokenAccessor.getInstance().clearAuthTokens();
        // The sign-in page trusts only callers signed as the app is (the app itself here).
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
    }

    @Test
    public void signInPageReturningToTheLandingUrlRegistersTheAccount() {
        final Bundle[] result = new Bundle[2];
        final MAPAccountManager accountManager = new MAPAccountManager(mContext);
        assertNull(accountManager.getAccount());
        accountManager.registerAccountWithUI(null, SigninOption.WebviewSignin, new Bundle(), new Callback() {
            @Override
            public void onSuccess(final Bundle bundle) {
                result[0] = bundle;
            }

            @Override
            public void onError(final Bundle bundle) {
                result[1] = bundle;
            }
        });

        final Intent helperIntent = shadowOf(mContext).getNextStartedActivity();
        final ActivityInvocationHelper helper =
                Robolectric.buildActivity(ActivityInvocationHelper.class, helperIntent).create().get();
        final ShadowActivity.IntentForResult signInIntent = shadowOf(helper).getNextStartedActivityForResult();
        final ActivityController<AuthPortalSignInActivity> controller =
                Robolectric.buildActivity(AuthPortalSignInActivity.class, signInIntent.intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(mContext, ActivityInvocationHelper.class));
        final AuthPortalSignInActivity signIn = controller.setup().get();

        final WebView webView = signIn.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl(),
                shadowOf(webView).getLastLoadedUrl().startsWith("https://www.amazon.com/ap/signin?"));

        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.amazon.com/ap/maplanding"
                + "?openid.identity=https%3A%2F%2Fwww.amazon.com%2Fap%2Fid%2F" + ACCOUNT
                + "&openid.oa2.scope=device_auth_access&openid.oa2.access_token=Atza%7Cabc"
                + "&openid.oa2.expires_in=3600", null);
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());

        shadowOf(helper).receiveResult(signInIntent.intent, shadowOf(signIn).getResultCode(),
                shadowOf(signIn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(result[1]);
        assertEquals(ACCOUNT, result[0].getString(CentralAccountManagerCommunication.KEY_ACCOUNT_ID));
        assertEquals(ACCOUNT, accountManager.getAccount());
    }

    @Test
    public void callerSignedOtherwiseIsRefusedWithoutLoadingThePage() {
        final ActivityController<AuthPortalSignInActivity> controller = Robolectric.buildActivity(
                AuthPortalSignInActivity.class, new Intent(mContext, AuthPortalSignInActivity.class));
        shadowOf(controller.get()).setCallingActivity(new ComponentName("com.example.other", "com.example.other.Caller"));
        final AuthPortalSignInActivity signIn = controller.setup().get();

        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(signIn).getResultCode());
        assertEquals(AuthError.ERROR_TYPE.ERROR_SECURITY,
                AuthError.extractError(shadowOf(signIn).getResultIntent().getExtras()).getType());
        assertNull(signIn.findViewById(R.id.webview));
    }
}
