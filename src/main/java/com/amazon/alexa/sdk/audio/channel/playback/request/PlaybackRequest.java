/*
 * Base for the requests handed to playback channels. It holds one non-null directive of the
 * subtype's type and prints it together with the concrete class name.
 */
package com.amazon.alexa.sdk.audio.channel.playback.request;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.google.common.base.Preconditions;

/**
 * A request to a playback channel, made for a directive.
 */
public abstract class PlaybackRequest<T extends Directive> {

    private final T mDirective;

    protected PlaybackRequest(T directive) {
        // A null directive throws NullPointerException here, so getDirective never returns null.
        mDirective = Preconditions.checkNotNull(directive);
    }

    public T getDirective() {
        return mDirective;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{directive=" + mDirective + "}";
    }
}
