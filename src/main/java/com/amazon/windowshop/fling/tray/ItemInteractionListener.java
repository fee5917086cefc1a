package com.amazon.windowshop.fling.tray;

/**
 * Callbacks a tray fires for user actions on its items; onItemReset only follows an earlier
 * onItemSelected for the same item.
 */
public interface ItemInteractionListener<T> {

    /**
     * Tray fires this event to notify its listeners that a user performed a click on an item.
     * @param item item that was clicked by user
     */
    void onItemSelected(TrayItem<T> item);

    /**
     * Tray fires this event to notify its listeners that a user performed cancel action on an item
     * previously selected by {@link #onItemSelected}.
     * @param item item that was deselected by user
     */
    void onItemReset(TrayItem<T> item);

    /**
     * Tray fires this event to notify its listeners that a user performed a delete action on an item.
     * @param item item that were removed
     */
    void onItemRemoved(TrayItem<T> item);
}
