package com.amazon.vsearch.modes.v2;

/**
 * Photo (storage) permission flow between the host and the style mode.
 */
public interface StyleFragmentPermissionInterface {

    boolean isStoragePermissionGranted();

    void onRequestStylePermission(boolean showSettings, boolean isDeeplink);

    void onStyleFragmentPermissionResult(boolean isGranted, boolean dontAskAgainUnchecked);

    void onStyleFragmentPermissionPromptDisplayed(boolean dontAskAgainUnchecked);
}
