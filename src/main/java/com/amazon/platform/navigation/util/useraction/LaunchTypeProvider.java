package com.amazon.platform.navigation.util.useraction;

/**
 * An activity that tells how the app was launched into it.
 */
public interface LaunchTypeProvider {
    String getLaunchType();
}
