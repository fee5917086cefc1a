package com.amazon.windowshop.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A tablet alert dialog that was showing when the system ended the app's process is not brought back
 * with the screen (its builder cannot be saved), and it leaves the way free for later dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogFragmentTest {

    @Test
    public void aDialogRestoredAfterTheProcessEndedLeavesTheScreen() {
        final ActivityController<FragmentActivity> before = Robolectric.buildActivity(FragmentActivity.class).setup();
        new AlertDialogFragment.Builder().setMessage("Your order was placed.").build().show(before.get().getSupportFragmentManager());
        final Bundle state = new Bundle();
        before.pause().stop().saveInstanceState(state);

        final FragmentActivity after = Robolectric.buildActivity(FragmentActivity.class).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AlertDialogFragment.isShowing(after.getSupportFragmentManager()));
    }
}
