package com.amazon.mobile.mash.transition;

import java.util.HashMap;
import java.util.Map;

/**
 * The views of one page that transitions may animate, each under a token.
 */
public class ViewRegistry {
    private final Map<ViewToken, FutureView> mViews = new HashMap<>();
    private int mNextId;

    public synchronized ViewToken addView(FutureView view) {
        final ViewToken token = new ViewToken("view" + (++mNextId));
        mViews.put(token, view);
        return token;
    }

    public synchronized FutureView getView(ViewToken token) {
        return mViews.get(token);
    }

    /**
     * @return the view whose token has the given string, or null
     */
    public synchronized FutureView getView(String id) {
        return mViews.get(new ViewToken(id));
    }

    public synchronized ViewToken getToken(String id) {
        final ViewToken token = new ViewToken(id);
        return mViews.containsKey(token) ? token : null;
    }
}
