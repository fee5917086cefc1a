package com.amazon.platform.navigation.util.useraction;

/**
 * An activity of the app whose start counts as a user action when the app comes to the foreground.
 */
public interface UserActionInterceptor {
}
