package com.amazon.mobile.mash.transition;

/**
 * Names a view of a {@link ViewRegistry}; web apps refer to views by the token's string.
 */
public final class ViewToken {
    private final String mId;

    ViewToken(String id) {
        mId = id;
    }

    public TransitionController resolve(TransitionManager transitionManager) {
        final FutureView view = transitionManager.resolveView(this);
        return view == null ? null : view.resolve(transitionManager);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ViewToken && ((ViewToken) o).mId.equals(mId);
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    @Override
    public String toString() {
        return mId;
    }
}
