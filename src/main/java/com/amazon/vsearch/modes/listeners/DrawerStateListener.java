package com.amazon.vsearch.modes.listeners;

/**
 * Told by ModesManager about the bottom drawer's state.
 */
public interface DrawerStateListener {

    void onDrawerFadeUpdate(float alpha);

    void onDrawerCollapsed();

    void onDrawerHideModesTitle();

    void onDrawerTouched();

    /**
     * Told about each movement of the drawer.
     */
    interface MovementListener {

        void onMove(Offset offset);

        /**
         * The drawer's current top (y) and its fully expanded (min), peek (max) and bar offsets.
         */
        class Offset {
            public float y;
            public int min;
            public int max;
            public int bar;
        }
    }
}
