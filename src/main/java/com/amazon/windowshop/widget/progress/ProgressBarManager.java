package com.amazon.windowshop.widget.progress;

import android.view.View;

import com.amazon.windowshop.R;

/**
 * Starts and ends the progress bar of a screen: the fragment with the id progress_bar_fragment in the screen's
 * fragment manager. Each start is matched by an end; the bar shows while starts are outstanding.
 */
public final class ProgressBarManager {

    private ProgressBarManager() {
    }

    public static void start(android.app.FragmentManager fragmentManager) {
        ProgressBarFragment.start(fragmentManager);
    }

    public static void end(android.app.FragmentManager fragmentManager) {
        ProgressBarFragment.end(fragmentManager);
    }

    /**
     * A screen built on the support library holds its progress bar as a plain view in a support fragment: it is
     * shown on start and hidden on end.
     */
    public static void start(android.support.v4.app.FragmentManager fragmentManager) {
        setShown(fragmentManager, true);
    }

    public static void end(android.support.v4.app.FragmentManager fragmentManager) {
        setShown(fragmentManager, false);
    }

    private static void setShown(android.support.v4.app.FragmentManager fragmentManager, boolean shown) {
        final android.support.v4.app.Fragment fragment = fragmentManager.findFragmentById(R.id.progress_bar_fragment);
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
