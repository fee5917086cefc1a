package com.amazon.shopkit.service.applicationinformation;

/**
 * This service provides application meta information like Version, Revision etc.
 *
 */
public interface ApplicationInformation {

    /**
     * Builds the application user agent String.
     *
     * @return a user agent String
     * @throws AppInfoNotFoundException {@link AppInfoNotFoundException}
     */
    String getUserAgent() throws AppInfoNotFoundException;

    /**
     * Returns the application version name.
     *
     * @return an application version name
     * @throws AppInfoNotFoundException {@link AppInfoNotFoundException}
     */
    String getVersionName() throws AppInfoNotFoundException;

    /**
     * Returns the Brazil revision number of the build.
     *
     * @return The Brazil revision number.
     * @throws AppInfoNotFoundException {@link AppInfoNotFoundException}
     */
    String getBrazilRevisionNumber() throws AppInfoNotFoundException;

    /**
     * Indicates whether the application is a beta application or not.
     *
     * @return {@code true} if the application is a beta application; {@code false} otherwise
     */
    boolean isBeta();
}
