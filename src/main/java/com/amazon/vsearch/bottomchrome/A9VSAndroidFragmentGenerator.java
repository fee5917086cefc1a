/*
 * Creates or reuses the A9VS fragment during store navigation and hands it the arguments from the
 * latest setBundleParameters call. setBundleParameters stores a bundle and raises a reset flag.
 * The next activate that returns an A9VSAndroidFragment merges the bundle into the fragment's
 * arguments, resets the fragment and calls deepLinkColdStart with the bundle, then clears the flag
 * so later activations return the fragment unchanged. newInstance builds new fragments from the
 * same stored bundle, and getParameters requests a modal page with no transition and all
 * navigation chrome hidden.
 */
package com.amazon.vsearch.bottomchrome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.SwitchTransaction;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiTransition;
import com.amazon.platform.navigation.api.state.NavigationLocation;

import java.util.UUID;

/**
 * <p>Store-wide generator for A9VS fragments.</p>
 */
public class A9VSAndroidFragmentGenerator extends FragmentGenerator {

    /**
     * Singleton instance of the generator.
     */
    private static A9VSAndroidFragmentGenerator sInstance = new A9VSAndroidFragmentGenerator();
    /**
     * True from setBundleParameters until an activate call has applied the bundle to an
     * A9VSAndroidFragment.
     */
    private boolean shouldResetFragment;

    /**
     * The fragment returned by the most recent activate call.
     */
    private Fragment fragment;

    private Bundle mArguments;

    /**
     * {@inheritDoc}
     */
    @Override
    public Fragment newInstance() {
        // mArguments stays null until setBundleParameters is first called, and it is passed here
        // as is.
        return A9VSAndroidFragment.newInstance(mArguments);
    }

    /**
     * Replaces the shared instance; getInstance returns whichever instance was set last.
     */
    public static void setInstance(A9VSAndroidFragmentGenerator instance) {
        sInstance = instance;
    }

    /**
     * Stores the arguments and resets the fragment on its next activation.
     */
    public void setBundleParameters(final Bundle bundle) {
        this.mArguments = bundle;
        // The flag makes the next activate apply the bundle even when it reuses an existing
        // fragment rather than creating one.
        this.shouldResetFragment = true;
    }

    /**
     * This static tag used to denote A9VS fragment.
     */
    private static final String A9VS_TAG = UUID.randomUUID().toString();

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getFragmentTag() {
        // A9VS_TAG is generated once when the class loads, so it stays the same for the life of
        // the process but differs between runs.
        return A9VS_TAG;
    }

    @Override
    public Fragment activate(final Context context,
                             final SwitchTransaction transaction, final NavigationLocation location) {
        fragment = super.activate(context, transaction, location);
        // If activation yields a different fragment type, the flag stays set and the reset waits
        // for a later activation.
        if ((fragment instanceof A9VSAndroidFragment) && shouldResetFragment){
            if (fragment.getArguments() == null) {
                // With no existing arguments the bundle is attached directly; otherwise its
                // entries are copied over the existing ones, replacing any values under the same
                // keys.
                fragment.setArguments(mArguments);
            }
            else{
                fragment.getArguments().putAll(mArguments);
            }
            ((A9VSAndroidFragment)fragment).reset();
            ((A9VSAndroidFragment)fragment).deepLinkColdStart(mArguments);
            // The flag is cleared only after the reset and the deep link, so a repeated activation
            // does not run the cold start again.
            shouldResetFragment = false;
        }

        return fragment;
    }

    public static A9VSAndroidFragmentGenerator getInstance() {
        return sInstance;
    }

    /**
     * Always hide the navigation chrome on the camera page
     */
    @Override
    public Bundle getParameters() {
        // A new bundle is built on each call, so callers can modify the result without affecting
        // later calls.
        Bundle parameters = new Bundle();
        parameters.putBoolean("ui.gno.hidden", true);
        parameters.putSerializable("ui.content.style", UiContentStyle.MODAL);
        parameters.putSerializable("ui.transition", UiTransition.NONE);
        parameters.putBoolean("ui.topnav.hidden", true);
        parameters.putBoolean("ui.bottomnav.hidden", true);
        return parameters;
    }
}
