/*
 * Opens the Prime browser through its own intent factory, checks the background colour of its
 * content root, then taps its close button.
 */
package com.amazon.windowshop.storepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A Prime page opens in the modal browser on the Prime background, and its close button closes it.
 */
@RunWith(TabletAppRunner.class)
public class PrimeBrowserWebActivityTest {
    @Test
    public void showsThePageOnThePrimeBackgroundAndCloses() {
        final Application app = RuntimeEnvironment.getApplication();
        final PrimeBrowserWebActivity screen = Robolectric.buildActivity(PrimeBrowserWebActivity.class,
                PrimeBrowserWebActivity.getIntentForURL(app, "https://www.amazon.com/prime")).setup().get();

        // android.R.id.content holds the activity's layout, so its first child is the layout's
        // root; the cast assumes that root's background is a plain colour.
        final View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Both sides are resolved int colours, so the check follows whatever amznBlack is set to
        // in the resources.
        assertEquals(app.getResources().getColor(R.color.amznBlack), ((ColorDrawable) root.getBackground()).getColor());
        screen.findViewById(R.id.close_btn).performClick();
        // performClick runs the button's listener at once, so the screen is already finishing when
        // the assertion runs.
        assertTrue(screen.isFinishing());
    }
}
