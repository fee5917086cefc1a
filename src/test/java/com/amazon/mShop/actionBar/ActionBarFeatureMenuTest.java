package com.amazon.mShop.actionBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The action bar's feature menu: shown, it takes 70% of the portrait width; tapping Home closes it and starts the
 * home screen from the menu's activity. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class ActionBarFeatureMenuTest {

    @Test
    public void showsAtSeventyPercentWidthAndHomeStartsTheHomeScreen() {
        final AmazonActivity activity = Robolectric.buildActivity(AmazonActivity.class).setup().get();
        final View home = new View(activity);
        home.setId(R.id.feature_menu_home);

        final ActionBarFeatureMenu menu = new ActionBarFeatureMenu(activity);
        menu.setContentView(home);
        menu.showAsDropDown(activity.getWindow().getDecorView(), 0, 0);
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals((int) (0.7f * Math.min(metrics.widthPixels, metrics.heightPixels)), menu.getWidth());

        menu.onClick(home);
        assertFalse(menu.isShowing());
        assertEquals(MShopWebGatewayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
