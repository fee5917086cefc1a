package com.amazon.alexa.sdk.orchestration;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;

import java.util.List;

/**
 * Hears what an {@link ActionSequence} produces while it runs.
 */
public interface ActionSequenceListener {

    /**
     * An operation of the sequence produced new directives.
     */
    void onDirectivesReceived(List<Directive> directives);

    /**
     * An operation of the sequence failed; the sequence goes on with the next one.
     */
    void onError(Throwable error);

    /**
     * A Speak operation is about to start.
     */
    void onSpeakingStarted();

    /**
     * A Speak operation has ended.
     */
    void onSpeakingCompleted();
}
