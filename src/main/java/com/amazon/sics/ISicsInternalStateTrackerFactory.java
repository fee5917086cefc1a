package com.amazon.sics;

/**
 * Gives the tracker of an image, making it (not loaded, heading for the given state) on first use.
 */
interface ISicsInternalStateTrackerFactory {

    SicsInternalStateTracker getTracker(IFileIdentifier fileIdentifier, SicsInternalState targetState);
}
