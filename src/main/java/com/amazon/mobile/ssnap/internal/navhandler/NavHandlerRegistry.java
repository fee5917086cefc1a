package com.amazon.mobile.ssnap.internal.navhandler;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The nav handlers of one feature, in the order the feature integration file lists them.
 */
public class NavHandlerRegistry {

    private final List<UrlInterceptionNavHandler> mUrlInterceptionNavHandlers;

    public NavHandlerRegistry(List<UrlInterceptionNavHandler> urlInterceptionNavHandlers) {
        mUrlInterceptionNavHandlers = ImmutableList.copyOf(urlInterceptionNavHandlers);
    }

    public List<UrlInterceptionNavHandler> getUrlInterceptionNavHandlerList() {
        return mUrlInterceptionNavHandlers;
    }

    /**
     * @return the first handler that can handle the uri, or null if none can.
     */
    @Nullable
    public UrlInterceptionNavHandler getUrlInterceptionNavHandler(Uri uri) {
        for (UrlInterceptionNavHandler handler : mUrlInterceptionNavHandlers) {
            if (handler.canHandle(uri)) {
                return handler;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        return mUrlInterceptionNavHandlers.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NavHandlerRegistry
                && mUrlInterceptionNavHandlers.equals(((NavHandlerRegistry) o).mUrlInterceptionNavHandlers);
    }
}
