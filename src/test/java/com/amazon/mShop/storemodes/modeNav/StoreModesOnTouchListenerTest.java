/*
 * Drives a StoreModesOnTouchListener directly with synthetic touch events on a plain TextView and
 * a plain ImageView, and reads back the text colour or colour filter after each event. Each test
 * builds its own view and listener, so no state passes between tests. Within one test the listener
 * has to remember the view's own colour from a press until the matching release or cancel. The
 * third test probes that memory with an early release, a changed highlight and a repeated press.
 */
package com.amazon.mShop.storemodes.modeNav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A store mode's buttons show the highlight colour while a finger is down and get their own
 * colours back on release or cancel; the touch is never consumed, so clicks still happen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreModesOnTouchListenerTest {

    /**
     * Builds an event at time 0 and position (1, 1) with no meta state, so the action is the only
     * thing that changes between calls.
     */
    private static MotionEvent event(int action) {
        return MotionEvent.obtain(0, 0, action, 1, 1, 0);
    }

    @Test
    public void textButtonIsHighlightedWhilePressed() {
        final Context context = RuntimeEnvironment.getApplication();
        final TextView button = new TextView(context);
        button.setTextColor(Color.BLACK);
        final StoreModesOnTouchListener listener = new StoreModesOnTouchListener(Color.RED);

        // A false return leaves the touch to the view's other handlers, so a click listener on the
        // same view would still fire.
        assertFalse(listener.onTouch(button, event(MotionEvent.ACTION_DOWN)));
        assertEquals(Color.RED, button.getCurrentTextColor());

        assertFalse(listener.onTouch(button, event(MotionEvent.ACTION_UP)));
        assertEquals(Color.BLACK, button.getCurrentTextColor());
    }

    @Test
    public void iconButtonGetsItsOwnFilterBackOnCancel() {
        final ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        final StoreModesOnTouchListener listener = new StoreModesOnTouchListener(Color.BLUE);

        // An ImageView has no text colour, so the highlight shows up as a colour filter instead; a
        // new ImageView starts with none, which is why null is expected after the cancel.
        listener.onTouch(icon, event(MotionEvent.ACTION_DOWN));
        assertNotNull(icon.getColorFilter());

        listener.onTouch(icon, event(MotionEvent.ACTION_CANCEL));
        assertNull(icon.getColorFilter());
    }

    @Test
    public void releaseWithoutPressLeavesTheButtonAlone() {
        final TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setTextColor(Color.GREEN);
        final StoreModesOnTouchListener listener = new StoreModesOnTouchListener(Color.RED);

        // A release with no press before it must not touch the colour, so GREEN is expected to
        // stay.
        listener.onTouch(button, event(MotionEvent.ACTION_UP));
        assertEquals(Color.GREEN, button.getCurrentTextColor());

        listener.setHighlightColor(Color.YELLOW);
        listener.onTouch(button, event(MotionEvent.ACTION_DOWN));
        // This is a second press in a row. If it overwrote the remembered colour with the
        // already-yellow text, the later release would leave yellow; the final assertion expects
        // GREEN.
        listener.onTouch(button, event(MotionEvent.ACTION_DOWN));
        assertEquals(Color.YELLOW, button.getCurrentTextColor());
        listener.onTouch(button, event(MotionEvent.ACTION_UP));
        assertEquals(Color.GREEN, button.getCurrentTextColor());
    }
}
