/*
 * Builds a TabButtonsView holding four TabButtons in TABS order. It lays the view out at a
 * landscape size, then at a portrait size, and reads each tab's RelativeLayout margins to see
 * where the view placed it. resize runs a full measure and layout pass and then drains the main
 * looper, so any work the view queued during layout runs before the margins are read.
 */
package com.amazon.windowshop.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.windowshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The product details' tab buttons follow the screen: stacked down the side in landscape, in a row across the top
 * in portrait, each a quarter of the way along.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabButtonsViewTest {

    /**
     * The order matters: index i is the tab's expected slot, so its offset is i quarters of the
     * 800-pixel side.
     */
    private static final int[] TABS = {R.id.photos_button, R.id.details_button, R.id.reviews_button, R.id.related_button};

    private static void resize(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // Runs the tasks queued on the main thread during layout before the assertions look at the
        // margins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsStackInLandscapeAndLineUpInPortrait() {
        final Context context = RuntimeEnvironment.getApplication();
        final TabButtonsView tabs = new TabButtonsView(context, null);
        for (int id : TABS) {
            final TabButton tab = new TabButton(context, null);
            tab.setId(id);
            tabs.addView(tab);
        }

        // At 1280 wide by 800 tall the tabs step down the height. For example, the third tab (i =
        // 2) expects topMargin 800 * 2 / 4 = 400 and leftMargin 0.
        resize(tabs, 1280, 800);
        for (int i = 0; i < TABS.length; i++) {
            final RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) tabs.findViewById(TABS[i]).getLayoutParams();
            assertEquals(0, params.leftMargin);
            assertEquals(800 * i / 4, params.topMargin);
        }

        // At 800 wide by 1280 tall the same offsets 0, 200, 400, 600 move to leftMargin, and
        // topMargin is 0. The short side is 800 in both layouts.
        resize(tabs, 800, 1280);
        for (int i = 0; i < TABS.length; i++) {
            final RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) tabs.findViewById(TABS[i]).getLayoutParams();
            assertEquals(800 * i / 4, params.leftMargin);
            assertEquals(0, params.topMargin);
        }
    }
}
