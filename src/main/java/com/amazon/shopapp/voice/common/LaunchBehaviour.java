package com.amazon.shopapp.voice.common;

/**
 * When a visual response is shown relative to the navigation that comes with it.
 */
public enum LaunchBehaviour {
    PRE_NAVIGATION,
    POST_NAVIGATION
}
