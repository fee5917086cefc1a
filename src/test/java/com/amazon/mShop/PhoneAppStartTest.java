package com.amazon.mShop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazon.mShop.sso.SigninPromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone app starts from its launcher, through MShopApplication, the ShopKit modules and the startup sequence:
 * a first start with nobody signed in ends on the sign-in prompt, and skipping it leads on to the home.
 * The app starts once a process: this test runs in the surefire execution "real-app" (a fresh JVM per class).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAppStartTest {

    @Test
    public void firstStartShowsTheSignInPromptAndSkippingItLeavesIt() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MShopApplication);
        final PhoneAppHost host = new PhoneAppHost();
        final Activity prompt = host.startFromLauncher();
        assertTrue(String.valueOf(prompt), prompt instanceof SigninPromptActivity);

        prompt.findViewById(com.amazon.mShop.android.lib.R.id.skip_sign_in_button).performClick();
        final Activity next = host.follow();
        assertFalse(String.valueOf(next), next == null || next instanceof SigninPromptActivity);
    }
}
