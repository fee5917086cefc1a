package com.amazon.mShop.alexa.navigation.visited;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.Direction;

/**
 * Interface which executes a certain command when supplied with a direction.
 */
public interface VisitedPageHandler {
    /**
     * This returns true when this handler serves the given direction.
     */
    boolean isAppropriateHandler(Direction direction);
    void handle();
}
