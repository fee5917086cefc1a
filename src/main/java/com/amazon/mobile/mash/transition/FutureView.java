package com.amazon.mobile.mash.transition;

import android.view.View;

import java.util.Map;

/**
 * A view that takes part in a transition: one that exists, or one that a navigation will create.
 */
public interface FutureView {
    TransitionController resolve(TransitionManager transitionManager);

    /**
     * @return the view, or null while it does not exist yet
     */
    View getView();

    /**
     * @return what a web app is told about the view (type, position, size, ...)
     */
    Map<String, Object> getInfo();
}
