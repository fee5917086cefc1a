package com.amazon.sics;

/**
 * The states an image of the cache can be asked to reach: not loaded, downloaded to disk, or
 * available in memory as a drawable.
 */
public enum SicsImageState {
    NotLoaded, Downloaded, Available
}
