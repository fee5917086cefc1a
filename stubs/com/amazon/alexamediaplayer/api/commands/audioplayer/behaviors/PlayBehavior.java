// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.api.commands.audioplayer.behaviors;

public enum PlayBehavior {
    REPLACE_ALL, ENQUEUE, REPLACE_ENQUEUED
}
