package com.amazon.alexamediaplayer.util;

/**
 * A listener that asks to be notified before listeners of lower priority.
 */
public interface PriorityProvider {

    int providePriority();
}
