package com.amazon.platform.navigation.util.useraction;

/**
 * Marks an activity whose start after the app returns to the foreground counts as a user action
 * (see {@link UserActionTimeProvider}).
 */
public interface UserActionInterceptor {
}
