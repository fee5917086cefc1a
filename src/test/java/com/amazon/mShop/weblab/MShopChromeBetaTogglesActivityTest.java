package com.amazon.mShop.weblab;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The beta features screen lists toggles from the app's "mShop" weblab client; the started app creates none (its
 * weblab list is longer than the client takes), so the screen says so and lists no toggle. It runs in the started
 * app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MShopChromeBetaTogglesActivityTest {

    @Test
    public void withoutTheAppsWeblabClientTheScreenSaysSoAndListsNoToggle() {
        final MShopChromeBetaTogglesActivity activity =
                Robolectric.buildActivity(MShopChromeBetaTogglesActivity.class).setup().get();
        assertEquals(activity.getString(R.string.appx_chrome_weblab_client_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.beta_features_overrides_container)).getChildCount());
    }
}
