package com.amazon.sics;

/**
 * What the background side of a cache knows of one image: the state it has reached, the state it
 * works towards, its priority and what the last transition left (e.g. the drawable builder).
 */
interface ISicsInternalStateTracker {

    IFileIdentifier getFileIdentifier();

    SicsInternalState getState();

    SicsInternalState getTargetState();

    Object getData();

    long getPriority();
}
