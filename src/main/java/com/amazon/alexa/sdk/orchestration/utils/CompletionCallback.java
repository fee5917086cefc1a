package com.amazon.alexa.sdk.orchestration.utils;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;

import java.util.List;

/**
 * Reports the end of a piece of work: the directives it produced, or the error that stopped it.
 */
public interface CompletionCallback {

    void onCompletion(List<Directive> directives);

    void onError(Throwable error);
}
