/*
 * Binds AudioPlayer.Stop, which has only a dialog header. No payload field is declared, so the
 * header is all a handler can read.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * AudioPlayer.Stop: stop what is playing.
 */
public class StopDirective implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).toString();
    }
}
