package com.amazon.mobile.mash.handlers;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers a request to its handlers in order; the first answer wins.
 */
public class HandlerChain<R, P> {
    private final List<Handler<R, ? super P>> mHandlers = new ArrayList<>();
    private Handler<R, ? super P> mHandler;

    public HandlerChain<R, P> addHandler(Handler<R, ? super P> handler) {
        mHandlers.add(handler);
        return this;
    }

    /**
     * @return the first handler's answer, or null if none handled the request
     */
    public R handle(P request) {
        mHandler = null;
        for (Handler<R, ? super P> handler : mHandlers) {
            final R result = handler.handle(request);
            if (result != null) {
                mHandler = handler;
                return result;
            }
        }
        return null;
    }

    /**
     * @return the handler that answered the last request, or null
     */
    public Handler<R, ? super P> getHandler() {
        return mHandler;
    }
}
