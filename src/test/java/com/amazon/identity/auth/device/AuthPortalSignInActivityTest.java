/*
 * Two Robolectric tests give the sign-in activity a calling activity on its shadow, run it through
 * setup and read the result it finished with. Both expect RESULT_FIRST_USER and an error whose
 * type AuthError extracts from the result extras. setUp gives the app's own package one fixed
 * signature. A caller from the app's package therefore has that signature, while a caller from
 * another package is expected to be refused.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The auth portal's sign-in page trusts only callers signed as the app is (the sign-in itself:
 * com.amazon.mShop.sso.SignInFromPromptTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthPortalSignInActivityTest {
    private Application mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // The sign-in page trusts only callers signed as the app is (the app itself here).
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
    }

    @Test
    public void callerSignedOtherwiseIsRefusedWithoutLoadingThePage() {
        final ActivityController<AuthPortalSignInActivity> controller = Robolectric.buildActivity(
                AuthPortalSignInActivity.class, new Intent(mContext, AuthPortalSignInActivity.class));
        // The caller belongs to a package other than the app's, so no matching signature is
        // expected for it.
        shadowOf(controller.get()).setCallingActivity(new ComponentName("com.example.other", "com.example.other.Caller"));
        final AuthPortalSignInActivity signIn = controller.setup().get();

        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(signIn).getResultCode());
        assertEquals(AuthError.ERROR_TYPE.ERROR_SECURITY,
                AuthError.extractError(shadowOf(signIn).getResultIntent().getExtras()).getType());
        // No web view exists, showing the page was never loaded.
        assertNull(signIn.findViewById(R.id.webview));
    }

    @Test
    public void scopeOfAnotherTypeEndsTheSignInWithAnError() {
        // This extra carries the scope value the activity is expected to reject.
        final Intent intent = new Intent(mContext, AuthPortalSignInActivity.class)
                .putExtra("openid.oa2.scope", "device_auth_access");
        final ActivityController<AuthPortalSignInActivity> controller =
                Robolectric.buildActivity(AuthPortalSignInActivity.class, intent);
        // The caller is the app's own activity, so it passes the signature check and only the
        // scope can end the sign-in.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(mContext, AuthPortalSignInActivity.class));
        final AuthPortalSignInActivity signIn = controller.setup().get();

        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(signIn).getResultCode());
        // Unlike the signature refusal, which gives a security error, this path gives the unknown
        // error type.
        assertEquals(AuthError.ERROR_TYPE.ERROR_UNKNOWN,
                AuthError.extractError(shadowOf(signIn).getResultIntent().getExtras()).getType());
    }
}
