package com.amazon.mShop.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.webkit.WebView;

import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.identity.auth.device.R;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.framework.ServiceUtilityContext.ActivityInvocationHelper;
import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.model.auth.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signing in as the app does: the sign-in prompt's button starts the app's sign-in, which opens the auth portal's
 * sign-in page in AuthPortalSignInActivity (through MAP's activity invocation helper); when the page returns to the
 * landing URL with the account's token, the account is the app's account and the user is signed in; the sign-in's
 * result (the prompt's request code 0) closes the prompt, and the home shows.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFromPromptTest {
    private static final String ACCOUNT = "amzn1.account.SIGNINTEST";

    @Test
    public void signingInFromThePromptRegistersTheAccountAndSignsTheUserIn() throws Exception {
        final Application context = RuntimeEnvironment.getApplication();
        // The sign-in page trusts only callers signed as the app is (the app itself here).
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
        final PhoneAppHost host = new PhoneAppHost();
        final Activity prompt = host.startFromLauncher();
        assertTrue(String.valueOf(prompt), prompt instanceof SigninPromptActivity);
        assertNull(new MAPAccountManager(context).getAccount());

        prompt.findViewById(com.amazon.mShop.android.lib.R.id.sign_in_button).performClick();
        final ShadowActivity.IntentForResult loginRequest = shadowOf(prompt).getNextStartedActivityForResult();
        assertEquals(0, loginRequest.requestCode);
        final DistributedSSOLoginActivity login = Robolectric.buildActivity(DistributedSSOLoginActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get();
        final ActivityInvocationHelper helper = Robolectric.buildActivity(ActivityInvocationHelper.class,
                shadowOf(context).getNextStartedActivity()).create().get();
        final ShadowActivity.IntentForResult signInIntent = shadowOf(helper).getNextStartedActivityForResult();
        final ActivityController<AuthPortalSignInActivity> controller =
                Robolectric.buildActivity(AuthPortalSignInActivity.class, signInIntent.intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(context, ActivityInvocationHelper.class));
        final AuthPortalSignInActivity signIn = controller.setup().get();
        final WebView webView = signIn.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl(),
                shadowOf(webView).getLastLoadedUrl().startsWith("https://www.amazon.com/ap/signin?"));

        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.amazon.com/ap/maplanding"
                + "?openid.identity=https%3A%2F%2Fwww.amazon.com%2Fap%2Fid%2F" + ACCOUNT
                + "&openid.oa2.scope=device_auth_access&openid.oa2.access_token=Atza%7Cabc"
                + "&openid.oa2.expires_in=3600", null);
        shadowOf(helper).receiveResult(signInIntent.intent, shadowOf(signIn).getResultCode(),
                shadowOf(signIn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(login.isFinishing());
        assertEquals(ACCOUNT, new MAPAccountManager(context).getAccount());
        assertTrue(User.isLoggedIn());

        // The prompt asked for the sign-in's result (request code 0): RESULT_OK closes it and the home shows.
        shadowOf(prompt).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(prompt.isFinishing());
        final Activity home = host.follow();
        assertTrue(String.valueOf(home), home instanceof MShopWebGatewayActivity);
    }
}
