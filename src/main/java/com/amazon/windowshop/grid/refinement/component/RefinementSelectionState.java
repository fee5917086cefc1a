package com.amazon.windowshop.grid.refinement.component;

/**
 * Enum representing the different selection states that a refinement menu item can have.
 * This is used during the refinement menu item display.
 *
 */
public enum RefinementSelectionState
{
    /**
     * Menu item will not have a selection indicator drawn.
     */
    NONE,

    /**
     * Menu item will have a check box which is checked drawn.
     */
    CHECK_BOX_SELECTED,

    /**
     * Menu item will have a check box which is unchecked drawn.
     */
    CHECK_BOX_UNSELECTED,

    /**
     * Menu item will have a selected radio button drawn.
     */
    RADIO_BUTTON_SELECTED,

    /**
     * Menu item will have an unselected radio button drawn.
     */
    RADIO_BUTTON_UNSELECTED
}
