package com.amazon.mShop.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app info screen shows the app's version, and five taps on the app info reveal the app's id details. It runs in
 * the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MShopAppInfoActivityTest {

    @Test
    public void showsTheVersionAndFiveTapsRevealTheAppId() {
        final MShopAppInfoActivity activity = Robolectric.buildActivity(MShopAppInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Version 1.0.0.100", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        final TextView appId = (TextView) activity.findViewById(R.id.about_app_id);
        final View appInfo = activity.findViewById(R.id.about_app_info);
        for (int tap = 0; tap < 4; tap++) {
            appInfo.performClick();
        }
        assertEquals(View.GONE, appId.getVisibility());
        appInfo.performClick();
        assertEquals(View.VISIBLE, appId.getVisibility());
    }
}
