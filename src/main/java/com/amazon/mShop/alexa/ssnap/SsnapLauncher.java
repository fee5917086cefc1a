package com.amazon.mShop.alexa.ssnap;

import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.google.common.base.Optional;

/**
 * Builds the SSNAP fragment of one Alexa screen and tells the screen that hosts it of the fragment's view state.
 *
 * @param <P> what the screen needs to be launched
 */
public interface SsnapLauncher<P extends SsnapLauncher.LaunchParameters> {

    /** What a launcher needs to launch its screen. */
    interface LaunchParameters {
    }

    /**
     * @return the screen's fragment, or absent when it can't be launched
     */
    Optional<SsnapFragment> getSsnapFragment(P launchParameters);

    /** The host to tell of the view state from now on (it replaces an earlier one). */
    void subscribeListener(SsnapViewStateListener ssnapViewStateListener);

    /** The host is told of nothing more. */
    void unSubscribeListener();
}
