package com.amazon.mobile.mash.transition;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link FutureView} wrapping a view that already exists.
 */
public class ExistingView<T extends View> implements FutureView {

    private final T mView;

    /**
     * Create a new existing view
     *
     * @param view the existing view.
     */
    public ExistingView(final T view) {
        mView = view;
    }

    @Override
    public TransitionController resolve(final TransitionManager transitionManager) {
        // The view already exists, so a plain controller is returned with nothing to wait for.
        return new SimpleTransitionController();
    }

    @Override
    public T getView() {
        return mView;
    }

    @Override
    public Map<String, Object> getInfo() {
        // A new empty map on every call. Subclasses fill in their own keys.
        return new HashMap<String, Object>();
    }

    public float getWidth() {
        return getView().getWidth();
    }

    public float getHeight() {
        return getView().getHeight();
    }
}
