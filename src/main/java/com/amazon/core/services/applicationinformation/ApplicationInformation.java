package com.amazon.core.services.applicationinformation;

/**
 * This service provides information associated with the currently running application process context.
 */
public interface ApplicationInformation {

    /**
     * Determines if the application is in beta mode.
     *
     * @return true if the application is in beta mode, false otherwise
     */
    boolean isBetaVersion();

    /** @return the Preload Associate Tag. May be null. */
    String getPreloadAssociateTag();

    /** @return the visibility information of the main activity of the current process */
    AppVisibilityInfo getAppVisibilityInfo();

    /**
     * @return the name of the current application
     */
    String getApplicationName();

    /**
     * @return the unique identifier for the running application
     */
    String getApplicationId();

    /**
     * the brazil revision number
     */
    String getBrazilRevisionNumber() throws AppInfoNotFoundException;

    /**
     * Returns user agent string of the WebView component (marketplace) for release builds
     * and of the WebView running Android (AuthenticationPortal) for debug builds.
     *
     * @return the user agent string of the WebView component (marketplace) for release builds,
     * and the user agent string of the WebView running Android (AuthenticationPortal) for debug builds.
     */
    String getUserAgent() throws AppInfoNotFoundException;

    /**
     * @return the version name of the currently running application
     */
    String getVersionName() throws AppInfoNotFoundException;

    /**
     * @return true if the app is in safe mode
     */
    boolean isSafeMode();

    /**
     * Get the app's start type.
     *
     * @return One of the values in this enum: {@link StartType}.
     */
    StartType getStartType();

    /**
     * Get the app's launched status
     *
     * @return true if the app completed it's start-up flow
     */
    boolean isAppStartUpComplete();
}
