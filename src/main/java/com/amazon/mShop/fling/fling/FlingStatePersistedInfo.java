/*
 * Plain data holder for Fling state: tray visibility, collapse and scroll position, tray items,
 * the chosen wish list's fields and the tutorial flags; Lombok's @Data generates its accessors,
 * equals, hashCode and toString.
 */
package com.amazon.mShop.fling.fling;

import com.amazon.mShop.fling.tutorial.popup.TutorialState;

import java.util.List;

import lombok.Data;

@Data
class FlingStatePersistedInfo {
    private boolean flingVisible = false;
    private boolean flingCollapsed = false;
    private int trayScrollPosition = 0;
    private int trayScrollOffset = 0;
    /**
     * Starts as null, not as an empty list.
     */
    private List<FlingStateManager.SerializableTrayItem> localTrayItems = null;
    private String wishListId;
    private String wishListTitle;
    private boolean wishListPrivate;
    private boolean wishListSearchable;
    private int wishlistSubType;
    private TutorialState tutorialState;
    private boolean tooltipLogged;
    private boolean tutorialDismissed;
    private boolean newFlingUser;
}
