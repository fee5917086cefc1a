package com.amazon.mShop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.endpoint.OpenIdResponse;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOSplashScreenActivity;
import com.amazon.mShop.sso.SSOSplashScreenMigrationActivity;
import com.amazon.mShop.sso.SSOSplashScreenMigrationView;
import com.amazon.mShop.sso.SSOSplashScreenView;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.sso.SigninPromptMigrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone app's sign-in screens as the app reaches them. At a first start with an account on the device that the
 * app has not seen, the single sign-on welcome shows once the home is up; the sign-in service can't hand over that
 * account here (the MAP stand-in refuses bootstrapping), so the welcome closes on the home. The other splash and the
 * fragment form of the sign-in prompt show their screens when started by their intents. Starts the real app: runs
 * in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    private final PhoneAppHost mHost = new PhoneAppHost();

    @Test
    public void theSingleSignOnWelcomeAndTheSignInScreensShow() throws Exception {
        final OpenIdResponse deviceAccount = new OpenIdResponse("https://www.amazon.com/ap/maplanding"
                + "?openid.identity=https%3A%2F%2Fwww.amazon.com%2Fap%2Fid%2Famzn1.account.DEVICE"
                + "&openid.oa2.scope=device_auth_access&openid.oa2.access_token=Atza%7Cabc&openid.oa2.expires_in=3600");
        new MAPAccountManager(RuntimeEnvironment.getApplication()).getAccount();
        LocalTokenAccessor.getInstance().setPrimaryAccountDirectedId(deviceAccount.getDirectedId());
        LocalTokenAccessor.getInstance().storeToken(deviceAccount.getAccessToken());
        final List<Object> welcomes = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ResumeListener() {
            @Override
            public void onActivityResumed(final Activity activity) {
                if (activity instanceof SSOSplashScreenMigrationActivity) {
                    welcomes.add(((SSOSplashScreenMigrationActivity) activity).getFragment().getView());
                }
            }
        });

        mHost.startFromLauncher().findViewById(com.amazon.mShop.android.lib.R.id.skip_sign_in_button).performClick();
        final Activity top = mHost.follow();

        assertTrue(String.valueOf(welcomes), !welcomes.isEmpty() && welcomes.get(0) instanceof SSOSplashScreenMigrationView);
        assertTrue(String.valueOf(top), top instanceof MShopWebGatewayActivity);
        assertTrue(Platform.Factory.getInstance().getDataStore()
                .getBoolean("ignoreOptOutFirstLaunch_" + SSOUtil.getAuthPoolForCurrentMarketplace(), false, false));

        // The other splash and the fragment form of the sign-in prompt, started by their intents.
        final Application app = RuntimeEnvironment.getApplication();
        final Activity splash = Robolectric.buildActivity(SSOSplashScreenActivity.class,
                new Intent(app, SSOSplashScreenActivity.class)).setup().get();
        final String splashViews = PhoneAppHost.viewTree(splash.getWindow().getDecorView());
        assertTrue(splashViews, splashViews.contains(SSOSplashScreenView.class.getSimpleName()));
        assertTrue(splash.isFinishing());

        final Activity prompt = Robolectric.buildActivity(SigninPromptMigrationActivity.class,
                new Intent(app, SigninPromptMigrationActivity.class)).setup().get();
        assertTrue(PhoneAppHost.viewTree(prompt.getWindow().getDecorView()),
                prompt.findViewById(com.amazon.mShop.android.lib.R.id.sign_in_button).isShown());
    }

    /** Listens to resumes only. */
    private abstract static class ResumeListener implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(final Activity activity, final Bundle state) { }
        @Override public void onActivityStarted(final Activity activity) { }
        @Override public void onActivityPaused(final Activity activity) { }
        @Override public void onActivityStopped(final Activity activity) { }
        @Override public void onActivitySaveInstanceState(final Activity activity, final Bundle state) { }
        @Override public void onActivityDestroyed(final Activity activity) { }
    }
}
