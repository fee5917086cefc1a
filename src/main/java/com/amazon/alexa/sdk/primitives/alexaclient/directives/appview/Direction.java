package com.amazon.alexa.sdk.primitives.alexaclient.directives.appview;

/**
 * Which visited page an AppView GoToVisitedPage directive returns to, named in its payload by the
 * constant name.
 */
public enum Direction {
    BACK
}
