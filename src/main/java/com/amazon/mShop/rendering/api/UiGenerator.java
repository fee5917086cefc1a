package com.amazon.mShop.rendering.api;

import android.os.Bundle;

/**
 * Generates the UI of a navigation location.
 */
public interface UiGenerator {
    /**
     * The UI parameters of what is generated (style, transition, ...), or null.
     */
    Bundle getParameters();
}
