/*
 * Wraps one view as a store mode nav button. The constructor makes it clickable and wires a
 * highlight touch listener and the given click listener; later calls recolor the highlight or
 * toggle visibility.
 */
package com.amazon.mShop.storemodes.modeNav;

import android.view.View;

public class StoreModesButtonController {

    protected StoreModesOnTouchListener onTouchListener;
    private View view;

    StoreModesButtonController(View view, String description, StoreModesOnClickListener listener) {
        this.view = view;
        onTouchListener = new StoreModesOnTouchListener(0);
        view.setClickable(true);
        view.setOnTouchListener(onTouchListener);
        view.setOnClickListener(listener);
        view.setContentDescription(description);
    }

    void refreshButtonColors(int colorValue) {
        onTouchListener.setHighlightColor(colorValue);
    }

    void setVisibility(int visibility) {
        // Only touches the view when its visibility actually changes.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
