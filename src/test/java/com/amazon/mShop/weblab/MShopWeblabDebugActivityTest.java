/*
 * Drives the weblab debug screen through Robolectric. The text field is prefilled from an intent
 * extra, and the save button is clicked first with a malformed value and then with a well-formed
 * one. Each outcome is checked through the latest toast and the current locale's cookie string
 * from CookieBridge. The order matters: the refused save must leave no experiment cookie before
 * the valid one is written.
 */
package com.amazon.mShop.weblab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.net.CookieBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The weblab debug screen saves a well-formed override ("NAME_123:T1") as the current marketplace's experiment
 * cookie, and refuses anything else. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MShopWeblabDebugActivityTest {

    @Test
    public void savesAWellFormedOverrideAsTheExperimentCookieAndRefusesOthers() {
        // The "initialCookieInTextView" extra is what prefills the cookie field, as the assertion
        // on the EditText confirms.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MShopWeblabDebugActivity.class)
                .putExtra("initialCookieInTextView", "not_a_weblab:T1");
        final MShopWeblabDebugActivity activity =
                Robolectric.buildActivity(MShopWeblabDebugActivity.class, intent).setup().get();
        final EditText cookie = activity.findViewById(R.id.weblab_debug_cookie_text);
        assertEquals("not_a_weblab:T1", cookie.getText().toString());

        // "not_a_weblab:T1" doesn't match the NAME_123:T1 shape, so saving shows the invalid toast
        // and stores nothing.
        activity.findViewById(R.id.weblab_debug_save_button).performClick();
        assertEquals(activity.getString(R.string.set_web_lab_invalid), ShadowToast.getTextOfLatestToast());
        // String.valueOf turns a null cookie string into "null", so the contains check works even
        // when no cookie exists yet.
        assertFalse(String.valueOf(CookieBridge.getCookiesOfCurrentLocale(activity, false)).contains("experiment"));

        cookie.setText("MSHOP_DEBUG_TEST_123:T1");
        activity.findViewById(R.id.weblab_debug_save_button).performClick();
        assertEquals("Weblab overrides saved", ShadowToast.getTextOfLatestToast());
        // After a valid save the cookie is stored with its value in double quotes:
        // experiment="MSHOP_DEBUG_TEST_123:T1".
        assertTrue(CookieBridge.getCookiesOfCurrentLocale(activity, false).contains("experiment=\"MSHOP_DEBUG_TEST_123:T1\""));
    }
}
