package com.amazon.mobile.mash.handlers;

/**
 * One link of a {@link HandlerChain}: it handles a request, or passes by returning null.
 */
public interface Handler<R, P> {
    R handle(P request);
}
