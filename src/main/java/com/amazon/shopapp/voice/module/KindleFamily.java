package com.amazon.shopapp.voice.module;

/**
 * The Kindle generation that the app runs on.
 */
public enum KindleFamily {
    GEN5,
    GEN6,
    GEN7
}
